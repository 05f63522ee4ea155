/*
 * Lets a caller query each index's selection state, integer value and label.
 */
package com.jalralin.collagemaker.activity.widget;

public interface ItemSource
{
    boolean isSelected(int i);
    int getValue(int i);
    String getLabel(int i);
}
