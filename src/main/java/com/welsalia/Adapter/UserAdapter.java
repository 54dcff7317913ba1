/*
 * Declares an empty class with no fields or methods, so it has no behavior.
 */
package com.welsalia.Adapter;

public class UserAdapter {
}
