/*
 * Sets up the game's shared state once in onCreate, and the order of the steps matters.
 * GameData.activity is set first because sprite and image loading opens assets through it. Then
 * come the sound player, sprite 29, the menu state and the view. Back presses go to the view, and
 * pause and destroy go to GameScreen.
 */
package yc.game.yxsgz;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.screen.GameData;
import com.game.screen.GameScreen;
import com.game.screen.GameView;
import com.game.screen.SpriteBank;
import com.game.sound.Sound;

/** The start: sound, the score sparkle, the main menu (state 1) and the game's view. */
public class GameActivity extends Activity {

    private GameView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before SpriteBank.load, which reads the assets through GameData.activity.
        GameData.activity = this;
        Sound.player = new Sound(this);
        SpriteBank.load((short) 29);
        GameData.setState((byte) 1);
        view = new GameView(this);
        setContentView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is always consumed here, so the view alone decides what Back does, including
            // leaving from the main menu.
            view.back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameScreen.onHide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameScreen.onExit();
    }
}
