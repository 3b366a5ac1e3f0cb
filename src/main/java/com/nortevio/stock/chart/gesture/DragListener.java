/*
 * Callbacks KlineGestureListener fires when a move shifts the visible window and when that
 * dragging gesture ends.
 */
package com.nortevio.stock.chart.gesture;

public interface DragListener {
  void onDragged();

  void onDragEnded();
}
