/*
 * Empty interface that, unlike most here, does not extend IBaseActivityInterface.
 */
package com.talvovo.dy.view.inteface;

public interface IPersonDetailInfoActivityInterface {
}
