/*
 * Scrolls a CoolDragAndDropGridView by an offset dx, dy and returns a boolean.
 */
package com.pelsatra.zx.app.xining.drag.gridview;

public interface ScrollingStrategy
{
    public boolean performScrolling(int dx, int dy, CoolDragAndDropGridView grid);   
}
