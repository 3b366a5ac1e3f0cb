/*
 * Snaps a RecyclerView so that the item nearest the start edge lines up with the start of the
 * list, after padding when the list clips to its padding. findSnapView picks the first visible
 * item, or the item after it once the first is more than half scrolled out.
 * calculateDistanceToFinalSnap then returns how far that item's decorated start sits from the snap
 * edge. For a fling, findTargetSnapPosition turns the velocity into a number of items, using the
 * average size of the laid-out children, and clamps the result to the adapter range. The helpers
 * for each axis are created on first use and cached.
 */
package com.soltetec.newstar.support.widget;

import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CenterSnapHelper extends SnapHelper {

    /**
     * Turns a fling velocity into an item count. SnapHelper.calculateScrollDistance gives the
     * fling distance on each axis, and the axis with the larger magnitude is divided by the
     * average item size and rounded; for example, 900 px over 300 px items gives 3. The guard
     * returns 0 rather than dividing by a non-positive size.
     */
    private final int estimateScrollSteps(@NotNull RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        float averageItemSize = this.getAverageItemSize(layoutManager, helper);
        if (averageItemSize <= 0) {
            return 0;
        } else {
            boolean isXlarge = Math.abs(distances[0]) > Math.abs(distances[1]);
            int baseDistance = isXlarge ? distances[0] : distances[1];
            return Math.round(baseDistance / averageItemSize);
        }
    }

    private final int distanceToPaddingStart(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
        // A positive result means the view starts past the snap edge, so scrolling by it brings
        // the view flush. With clipToPadding off the edge is 0 rather than the padded start.
        return helper.getDecoratedStart(targetView) - (layoutManager.getClipToPadding() ? helper.getStartAfterPadding() : 0);
    }

    /**
     * Bound to the layout manager passed on the first call and reused for every later call.
     */
    private OrientationHelper verticalHelper;

    @NotNull
    private final OrientationHelper getVerticalHelper(@NotNull RecyclerView.LayoutManager layoutManager) {
        if (this.verticalHelper == null) {
            this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return this.verticalHelper;
    }

    // Moves on to the following item when the given one is mostly scrolled out of view.
    @Nullable
    private View getNextSnapView(int position, @NotNull View ret, @NotNull LinearLayoutManager lm, @NotNull OrientationHelper helper) {
        // For example, a 400 px item whose decorated end is at 150 gives 150 < 200, so the next
        // position is used. That lookup returns null when the next item is not laid out.
        return helper.getDecoratedEnd(ret) <= 0 || helper.getDecoratedEnd(ret) < helper.getDecoratedMeasurement(ret) / 2
                ? lm.findViewByPosition(position + 1)
                : ret;
    }

    private final View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager.getChildCount() == 0) {
            return null;
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        // No snap view is returned when no item is completely visible, or when the last completely
        // visible item is the adapter's last item.
        if (lm.findLastCompletelyVisibleItemPosition() != -1) {
            if (lm.findLastCompletelyVisibleItemPosition() != lm.getItemCount() - 1) {
                if (lm.findFirstVisibleItemPosition() == -1) {
                    return null;
                }
                View nextSnapView = lm.findViewByPosition(lm.findFirstVisibleItemPosition());
                if (nextSnapView == null) {
                    return null;
                }
                // The first visible view was null-checked just above; it is looked up again here
                // and passed on.
                return this.getNextSnapView(lm.findFirstVisibleItemPosition(), layoutManager.findViewByPosition(lm.findFirstVisibleItemPosition()), lm, helper);
            }
        }
        return null;
    }

    /**
     * Despite their names, minStart and maxEnd hold adapter positions, not pixels. The span from
     * the lowest decorated start to the highest decorated end of the lowest- and highest-position
     * children is divided by the number of positions between them. For example, positions 3 to 6
     * spanning 0 to 800 px give 800 / 4 = 200. The method returns 1 when there are no children, no
     * child with a valid position, or a zero span.
     */
    private final float getAverageItemSize(@NotNull RecyclerView.LayoutManager layoutManager, @NotNull OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return 1.0F;
        }
        int minStart = Integer.MAX_VALUE;
        int maxEnd = Integer.MIN_VALUE;
        View minStartView = null;
        View maxEndView = null;

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);

            int position = layoutManager.getPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                if (position < minStart) {
                    minStart = position;
                    minStartView = child;
                }
                if (position > maxEnd) {
                    maxEnd = position;
                    maxEndView = child;
                }
            }
        }

        if (minStartView != null && maxEndView != null) {
            int start = Math.min(helper.getDecoratedStart(minStartView), helper.getDecoratedStart(maxEndView));
            int end = Math.max(helper.getDecoratedEnd(minStartView), helper.getDecoratedEnd(maxEndView));
            int totalSpace = end - start;
            return totalSpace == 0 ? 1.0F : 1.0F * (float) totalSpace / ((float) (maxEnd - minStart) + 1.0F);
        } else {
            return 1.0F;
        }
    }

    private OrientationHelper horizontalHelper;

    @NotNull
    private OrientationHelper getHorizontalHelper(@NotNull RecyclerView.LayoutManager layoutManager) {
        if (this.horizontalHelper == null) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return this.horizontalHelper;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NotNull RecyclerView.LayoutManager layoutManager, @NotNull View targetView) {
        // out[0] is the horizontal distance and out[1] the vertical one. An axis that cannot
        // scroll gets 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = this.distanceToPaddingStart(layoutManager, targetView, this.getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = this.distanceToPaddingStart(layoutManager, targetView, this.getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(@NotNull RecyclerView.LayoutManager layoutManager) {
        // Vertical takes precedence when both axes scroll. With neither axis scrolling, there is
        // nothing to snap.
        OrientationHelper helper;
        if(layoutManager.canScrollVertically()) {
            helper = this.getVerticalHelper(layoutManager);
        } else {
            if(!layoutManager.canScrollHorizontally()) {
                return null;
            }

            helper = this.getHorizontalHelper(layoutManager);
        }

        return this.findStartSnapView(layoutManager, helper);
    }

    @Override
    public int findTargetSnapPosition(@NotNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // The scroll vector is needed to tell which way increasing positions run. Without it, no
        // target position is chosen.
        if(!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }
        int itemCount = layoutManager.getItemCount();
        if(itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = this.findSnapView(layoutManager);
        if(currentView != null) {
            int currentPosition = layoutManager.getPosition(currentView);
            if(currentPosition == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION;
            } else {
                RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider)layoutManager;
                // The vector points toward the last item. A negative component means positions
                // grow toward the start, so the step count is negated. A null vector falls through
                // to NO_POSITION.
                PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
                if(vectorForEnd != null) {
                    int hDeltaJump;
                    int vDeltaJump;
                    if(layoutManager.canScrollHorizontally()) {
                        hDeltaJump = this.estimateScrollSteps(layoutManager, this.getHorizontalHelper(layoutManager), velocityX, 0);
                        float crossOver = vectorForEnd.x;
                        if(crossOver < 0) {
                            hDeltaJump = -hDeltaJump;
                        }
                    } else {
                        hDeltaJump = 0;
                    }

                    if(layoutManager.canScrollVertically()) {
                        vDeltaJump = this.estimateScrollSteps(layoutManager, this.getVerticalHelper(layoutManager), 0, velocityY);
                        float crossOverx = vectorForEnd.y;
                        if(crossOverx < 0) {
                            vDeltaJump = -vDeltaJump;
                        }
                    } else {
                        vDeltaJump = 0;
                    }

                    // Only one axis drives the jump, and vertical wins when both can scroll. A
                    // zero jump gives NO_POSITION instead of a target.
                    int deltaJump = layoutManager.canScrollVertically() ? vDeltaJump : hDeltaJump;
                    if(deltaJump == 0) {
                        return RecyclerView.NO_POSITION;
                    }

                    // For example, current position 5 with a jump of 3 and 7 items gives 8, which
                    // is clamped to 6. A negative result is clamped to 0.
                    int targetPos = currentPosition + deltaJump;
                    if(targetPos < 0) {
                        targetPos = 0;
                    }

                    if(targetPos >= itemCount) {
                        targetPos = itemCount - 1;
                    }
                    return targetPos;
                }
            }
        }

        return RecyclerView.NO_POSITION;
    }
}
