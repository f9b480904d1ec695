/*
 * Stand-in for the Facebook SDK's share content base (the Facebook SDK's sharing needs a live
 * Facebook app, not had here).
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
