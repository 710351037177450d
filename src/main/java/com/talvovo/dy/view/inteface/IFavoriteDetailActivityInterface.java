/*
 * Empty extension of IBaseActivityInterface; it requires only the shared base callbacks.
 */
package com.talvovo.dy.view.inteface;

public interface IFavoriteDetailActivityInterface extends IBaseActivityInterface {
}
