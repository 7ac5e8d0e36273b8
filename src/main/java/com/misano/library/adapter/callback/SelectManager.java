/*
 * Declares the selection state that BaseRecyclerAdapter hands out from getSelectManager: selection
 * is read and set by position or by item, and listeners hear an item with its new selected state.
 */
package com.misano.library.adapter.callback;

/**
 * Keeps which of an adapter's items are selected, in one of four modes.
 */
public interface SelectManager<T> {
    void addSelectListener(SelectListener<T> listener);

    int getSelectedPosition();

    void selectPosition(int position, boolean selected);

    void setItemSelected(T item, boolean selected);

    T getSelectedItem();

    void setSelectMode(SelectMode mode);

    SelectMode getSelectMode();

    boolean isSelected(int position);

    boolean isSelected(T data);

    enum SelectMode {
        SINGLE, SINGLE_MUST_ONE, MULTIPLE, MULTIPLE_MUST_ONE;

        /**
         * True only for SINGLE and SINGLE_MUST_ONE.
         */
        public boolean isSingleType() {
            return this == SINGLE || this == SINGLE_MUST_ONE;
        }
    }

    interface SelectListener<T> {
        void onSelectChanged(T item, boolean selected);
    }
}
