/*
 * Adds no methods, so implementers need only the base view callbacks.
 */
package com.talvovo.dy.view.inteface;

public interface IAppointListInterface extends IBaseActivityInterface {
}
