/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through.
 */
package com.netease.yofun.external;

public enum GameEventType {
    ROLE_CREATE_SUCCESS
}
