/*
 * Declares nothing beyond IBaseActivityInterface; implementers supply only the inherited
 * callbacks.
 */
package com.talvovo.dy.view.inteface;

public interface IUserNearbyActivityInterface extends IBaseActivityInterface {
}
