/*
 * Stand-in for the 4399 OperateCenter SDK's configuration and its builder: game key, debug mode,
 * orientation, excess recharge, float-window logo style and position.
 */
package cn.m4399.operate;

import android.content.Context;

/**
 * Builder fills one config that build returns; this stub ignores the Context and the excess,
 * logo-style and position settings.
 */
public class OperateCenterConfig {

    public enum PopLogoStyle { POPLOGOSTYLE_ONE }

    public enum PopWinPosition { POS_LEFT }

    String gameKey;
    boolean debug;
    int orientation;

    public static class Builder {
        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) {
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public Builder setDebugEnabled(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public OperateCenterConfig build() {
            return config;
        }
    }
}
