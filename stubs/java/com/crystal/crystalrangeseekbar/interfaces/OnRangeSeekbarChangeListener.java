// Stand-in for crystalrangeseekbar (com.crystal:crystalrangeseekbar, served by no registry): told
// the selected range while it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
