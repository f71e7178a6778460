// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.actions.base;

/**
 * Base of the actions; a node records the actions it is given and never runs them.
 */
public abstract class CCAction {
}
