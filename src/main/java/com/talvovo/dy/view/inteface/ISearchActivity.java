/*
 * Inherits the base view contract unchanged and adds no methods of its own.
 */
package com.talvovo.dy.view.inteface;

public interface ISearchActivity extends IBaseActivityInterface {
}
