/*
 * Contract for a view that reports its load state and switches pages by state. The five states
 * carry the fixed values 0 to 4.
 */
package com.evvalio.mvp.framework;

public interface BaseView {


      enum VIEW_STATE {
        UNLOAD(0),
        LOADING(1),
        LOAD_EMPTY(2),
        LOAD_ERROR(3),
        LOAD_SUCCESS(4),
        ;
        private int value;

        private VIEW_STATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    VIEW_STATE getViewState();

    void showRightPage(VIEW_STATE viewState);
}
