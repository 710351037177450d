/*
 * Empty and standalone; an implementing class takes on no methods from it.
 */
package com.talvovo.dy.view.inteface;

public interface IBaseAvChatStateInterface {
}
