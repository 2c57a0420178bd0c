package com.elnorix.WaterLiliesFlowerHDAG;

/**
 * Told which photo the user picked from an index.
 */

public interface PhotoSelectionListener
{
    void openContent(int contentIndex);
}
