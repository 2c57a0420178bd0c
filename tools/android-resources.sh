#!/usr/bin/env bash
# Unpacks the AARs that pom.xml copied to target/aar: their classes go to target/classes (main) or
# target/test-classes (test), which puts them on the class path. Then Debian's aapt makes R for the
# app and for every library package, and target/resources.ap_ (resources and assets) for Robolectric.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
res=()
packages=()
unpack() # aar, class folder
{
    local dir=${1%.aar}
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        unzip -qo "$jar" -d "$2"
    done
}
for aar in target/aar/main/*.aar; do
    unpack "$aar" target/classes
    if [ -d "${aar%.aar}/res" ]; then res+=(-S "${aar%.aar}/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar%.aar}/AndroidManifest.xml")")
done
for aar in target/aar/test/*.aar; do
    unpack "$aar" target/test-classes
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
