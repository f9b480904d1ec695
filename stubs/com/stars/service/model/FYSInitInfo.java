/*
 * Stand-in for the Feiyu customer service SDK's init request: the values the game sets.
 */
package com.stars.service.model;

public class FYSInitInfo {
}
