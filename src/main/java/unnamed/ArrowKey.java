/*
 * Maps the four arrow directions to Android D-pad key codes, stored as bytes.
 */
package unnamed;

import android.view.KeyEvent;

public enum ArrowKey {
    UP(KeyEvent.KEYCODE_DPAD_UP),
    DOWN(KeyEvent.KEYCODE_DPAD_DOWN),
    LEFT(KeyEvent.KEYCODE_DPAD_LEFT),
    RIGHT(KeyEvent.KEYCODE_DPAD_RIGHT);

    public final byte keyCode;

    ArrowKey(final int keyCode) {
        // The narrowing keeps the code intact only while it fits in -128..127.
        this.keyCode = (byte)keyCode;
    }
}
