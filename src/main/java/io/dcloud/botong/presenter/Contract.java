/*
 * Groups the presenter contracts; BasePresenter asks only for start().
 */
package io.dcloud.botong.presenter;

public interface Contract {
    interface BasePresenter {
        void start();
    }
}
