/*
 * Extends the chart x-axis with a list of SimilarLabel entries, each pairing label text with the x
 * index where SimilarKlineRenderer draws it; the second entry also sets the edge of the
 * highlighted band.
 */
package com.soltetec.newstar.support.widget.similarKline;

import kotlin.jvm.internal.Intrinsics;

import com.github.mikephil.charting.components.XAxis;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description: X轴
 */
public final class SimilarXAxis extends XAxis {
    @NotNull
    private List<SimilarLabel> labels;

    @NotNull
    public final List<SimilarLabel> getLabels() {
        return labels;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up the next
     * time the renderer reads it.
     */
    public final void setLabels(@NotNull List<SimilarLabel> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        labels = list;
    }

    public SimilarXAxis() {
        super();
        // Starts empty, so the renderer's isEmpty checks skip drawing until labels are set.
        labels = new ArrayList();
    }

    public static final class SimilarLabel {
        private final int xIndex;
        @NotNull
        private final String label;

        @NotNull
        public final String getLabel() {
            return label;
        }

        public final int getXIndex() {
            return xIndex;
        }

        public SimilarLabel(@NotNull String label, int xIndex) {
            Intrinsics.checkParameterIsNotNull(label, "label");
            this.label = label;
            this.xIndex = xIndex;
        }


        @Override
        @NotNull
        public String toString() {
            return "SimilarLabel(label=" + this.label + ", xIndex=" + this.xIndex + ")";
        }

        @Override
        public int hashCode() {
            String label;
            // Computed as 31 * label hash + xIndex; for label "A" (hash 65) and xIndex 3 that
            // gives 2018.
            return ((label = this.label) != null ? label.hashCode() : 0) * 31 + this.xIndex;
        }


        @Override
        public boolean equals(@Nullable Object other) {
            // Equal when it is the same object, or another SimilarLabel with equal text and
            // xIndex, which matches hashCode.
            if (SimilarXAxis.SimilarLabel.this != other) {
                if (other instanceof SimilarXAxis.SimilarLabel) {
                    SimilarXAxis.SimilarLabel otherLabel = (SimilarXAxis.SimilarLabel) other;
                    if (Intrinsics.areEqual(this.label, otherLabel.label) && this.xIndex == otherLabel.xIndex) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
