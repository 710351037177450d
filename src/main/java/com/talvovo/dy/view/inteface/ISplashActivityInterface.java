/*
 * Adds a single SplashFinish callback on top of the base view contract.
 */
package com.talvovo.dy.view.inteface;

public interface ISplashActivityInterface extends IBaseActivityInterface {

    void SplashFinish();
}
