/*
 * Opens a 1280 by 720 LWJGL desktop window titled KingBaboon and hands control to a new KingBaboon
 * instance, which the backend then drives.
 */
package com.jalnetor.kingbaboon;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {

    public static void main(String[] args) {
        //Fenster so gross wie die Stage
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "KingBaboon";
        config.width = 1280;
        config.height = 720;
        new LwjglApplication(new KingBaboon(), config);
    }
}
