/*
 * Adds no methods; implementers only provide the inherited base view callbacks.
 */
package com.talvovo.dy.view.inteface;

public interface IRegisterActivityInterface extends IBaseActivityInterface {
}
