/* Stand-in for the UC (Ali/九游) game SDK, a sign-in and billing service that can't be had here. */
package cn.gundam.sdk.shell.open;

/** The game id and screen orientation, given at init. */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
