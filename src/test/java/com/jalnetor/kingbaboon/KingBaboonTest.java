/*
 * JUnit tests that run KingBaboon under the headless libGDX backend, with mocked graphics, GL and
 * audio. setUp builds a fresh game before each test. Each test steers the game by setting its
 * fields directly (rand, y_1, starttime, game_running), then calls render frame by frame. It then
 * checks positions, label texts, stored preferences and calls on the mocks. Random subclasses with
 * fixed answers make window, vase and speed choices predictable.
 */
package com.jalnetor.kingbaboon;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class KingBaboonTest {

    KingBaboon game;
    GL20 gl;
    Music music;
    /**
     * Filled lazily by the audio mock and keyed by file name without extension, so each sound file
     * gets one mock that tests can fetch by name to verify play calls.
     */
    Map<String, Sound> sounds = new HashMap<>();

    //Zufall: jedes Fenster oeffnet, jede Vase faellt / nie etwas
    static Random immer = new Random() {
        public int nextInt(int n) { return 0; }
        public boolean nextBoolean() { return true; }
    };
    /**
     * Always answers the highest allowed value; nextBoolean is not overridden, so it stays an
     * ordinary Random.
     */
    static Random nie = new Random() {
        public int nextInt(int n) { return n - 1; }
    };
    //Zufall waehlt immer die Spielgeschwindigkeit
    static Random tempo = new Random() {
        // A bound of 4 yields 2, any other bound yields its maximum: nextInt(4) is 2, nextInt(10)
        // is 9.
        public int nextInt(int n) { return n == 4 ? 2 : n - 1; }
    };

    @BeforeClass
    public static void headless() {
        //Rekorde der Tests nicht im echten Home ablegen
        System.setProperty("user.home", "target");
        // Creating the headless application sets Gdx.app and Gdx.files once for all tests; the
        // empty adapter itself does nothing.
        new HeadlessApplication(new ApplicationAdapter() {});
    }

    @Before
    public void setUp() {
        // A fixed 1280 by 720 size and a constant delta of 1/60 s make every frame move things by
        // the same amount.
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return 1280; }
            public int getHeight() { return 720; }
            public float getPpcY() { return 38; }
            public float getDeltaTime() { return 1 / 60f; }
        };
        gl = mock(GL20.class, RETURNS_SMART_NULLS);
        // Shader and program ids are always 1, and status queries write 1 into slot 0 of the
        // IntBuffer, so compiling and linking look successful; beendenGibtAllesFrei relies on this
        // id 1.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
        Audio audio = mock(Audio.class);
        music = mock(Music.class);
        when(audio.newMusic(any())).thenReturn(music);
        when(audio.newSound(any())).thenAnswer(i -> sounds.computeIfAbsent(((FileHandle) i.getArgument(0)).nameWithoutExtension(), k -> mock(Sound.class)));
        Gdx.audio = audio;
        // Clearing the points preferences before the game is created makes every test start with
        // Best: 0.
        Gdx.app.getPreferences("points").clear();
        game = start();
    }

    KingBaboon start() {
        KingBaboon g = new KingBaboon();
        g.create();
        // rand is replaced only after create, so create keeps its own randomness and only later
        // frames use nie.
        g.rand = nie;
        return g;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++)
            game.render();
    }

    String text() {
        // The stage actor at index 1 is the label with the best and actual points; index 2 holds
        // the game-over text.
        return ((Label) game.stage.getActors().get(1)).getText().toString();
    }

    /**
     * Counts, by reflection on a public boolean field named open, the open windows in a grid of
     * any element class.
     */
    int offen(Object[][] windows) throws Exception {
        int n = 0;
        for (Object[] row : windows)
            for (Object w : row) {
                Field open = w.getClass().getField("open");
                open.setAccessible(true);
                if (open.getBoolean(w)) n++;
            }
        return n;
    }

    //Haus A kommt mit offenen Fenstern wieder und wird auf Hoehe y zum Affen geschoben
    int getroffen(Random zufall, float y) {
        game.rand = zufall;
        game.y_1 = -1000;
        frames(1);
        game.y_1 = y;
        int n = 0;
        // n is incremented before each render, so it returns the number of frames rendered; if the
        // round has not ended after 100 frames, the assertion fails.
        while (game.game_running && n++ < 100)
            game.render();
        assertFalse(game.game_running);
        return n;
    }

    @Test
    public void startLaedtAllesUndSpielLaeuft() {
        frames(2);
        assertEquals(7, game.manager.getLoadedAssets());
        verify(music).setLooping(true);
        verify(music).play();
        assertEquals(3, sounds.size());
        assertEquals(478f, game.y_2, 0.01f);
        assertEquals("Best: 0\nActual: 0", text());
        verify(gl, atLeastOnce()).glClearColor(136f / 255, 215f / 255, 228f / 255, 0);
    }

    @Test
    public void touchSteuertAffenInnerhalbDesHauses() {
        float x = game.baboon_pos_X, y = game.baboon_pos_Y;
        // A touch on the left at x 100 moves the baboon 5 per frame, so two frames give 10.
        game.im.touchDown(100, 360, 0, 0);
        frames(2);
        assertEquals(x - 10, game.baboon_pos_X, 0.01f);
        game.im.touchUp(100, 360, 0, 0);
        game.im.touchDown(640, 700, 0, 0);
        frames(1);
        assertEquals(y - 5, game.baboon_pos_Y, 0.01f);
        game.im.touchUp(640, 700, 0, 0);
        frames(1);
        assertEquals(y - 5, game.baboon_pos_Y, 0.01f);

        //Ecke oben links: weder links aus dem Haus noch oben aus dem Bild
        game.im.touchDown(100, 100, 0, 0);
        frames(200);
        // After 200 frames the baboon should rest at the house's left edge, 640 - 711.1 / 2 =
        // 284.4, and at 720 - 80 - 5 = 635 at the top.
        assertEquals(640 - 1280 / 1.8f / 2, game.baboon_pos_X, 0.01f);
        assertEquals(720 - 720 / 1.5f / 6 - 5, game.baboon_pos_Y, 0.01f);
    }

    @Test
    public void hausKommtMitHoechstensDreiOffenenFensternProReiheWieder() throws Exception {
        game.rand = immer;
        game.y_1 = -1000;
        frames(1);
        // With immer, house A reappears with 12 open windows, each playing scream1 once, while
        // house B stays shut.
        assertEquals(12, offen(game.windows_a));
        verify(sounds.get("scream1"), times(12)).play();
        assertEquals(0, offen(game.windows_b));
    }

    @Test
    public void frauOderVaseBeendetDieRunde() {
        //Jedes zweite nextInt ist 0: Fenster gehen auf, Vasen fallen nie
        Random ohneVase = new Random() {
            int i;
            public int nextInt(int n) { return i++ % 2 == 0 ? 0 : n - 1; }
        };
        // At height 148 the hit happens in the very first frame.
        assertEquals(1, getroffen(ohneVase, 148));
        verify(sounds.get("over"), atLeastOnce()).play();
        float y = game.baboon_pos_Y;
        String punkte = text();
        // Five seconds later the points label is unchanged, while the baboon keeps sinking by 7
        // per frame.
        game.starttime -= 5;
        frames(1);
        assertEquals(y - 7, game.baboon_pos_Y, 0.01f);
        assertEquals(punkte, text());
        assertEquals("  You got hit!\nGAME OVER", ((Label) game.stage.getActors().get(2)).getText().toString());

        //Die Frau ist noch zu hoch: nach einigen Frames trifft die fallende Vase
        game = start();
        int n = getroffen(immer, 300);
        // At height 300 the falling vase, not the woman, ends the round, after somewhere between
        // 10 and 40 frames.
        assertTrue(n > 10 && n < 40);
    }

    @Test
    public void rekordWirdGespeichertUndNichtUnterboten() {
        // Moving starttime back 7 s makes the next frame count 7 points; ending the round then
        // stores "7" as a string.
        game.starttime -= 7;
        frames(1);
        assertEquals("Best: 0\nActual: 7", text());
        game.game_running = false;
        frames(1);
        assertEquals("7", Gdx.app.getPreferences("points").getString("points"));
        assertEquals("Best: 7\nActual: 7", text());

        //Neuer Programmstart: schlechtere Runde laesst den Rekord stehen
        game = start();
        game.starttime -= 3;
        frames(1);
        game.game_running = false;
        frames(1);
        assertEquals("Best: 7\nActual: 3", text());
        assertEquals("7", Gdx.app.getPreferences("points").getString("points"));
    }

    @Test
    public void touchNachGameOverStartetNeu() throws Exception {
        //Die alte Runde wurde zweimal schneller
        game.rand = tempo;
        for (int i = 0; i < 2; i++) {
            game.starttime -= 10;
            frames(1);
        }
        getroffen(immer, 200);
        frames(1);
        // Setting 42 just before the restart touch shows that the restart reads the best score
        // from preferences.
        Gdx.app.getPreferences("points").putString("points", "42");
        game.im.touchDown(640, 360, 0, 0);
        frames(1);
        assertTrue(game.game_running);
        assertEquals(180, game.baboon_pos_Y, 0.01f);
        assertEquals("Best: 42\nActual: 0", text());
        assertEquals(0, offen(game.windows_a) + offen(game.windows_b) + offen(game.windows_c) + offen(game.windows_d));

        //Die neue Runde beginnt mit dem Starttempo, nach 10 s steigt es wieder
        game.rand = tempo;
        float y = game.y_2;
        frames(1);
        // Right after the restart, y_2 drops by 1 per frame; one 10 s jump raises this to 1.1.
        assertEquals(1f, y - game.y_2, 0.001f);
        game.starttime -= 10;
        frames(1);
        y = game.y_2;
        frames(1);
        assertEquals(1.1f, y - game.y_2, 0.001f);
    }

    @Test
    public void soundButtonSchaltetStumm() {
        // A touch near the top left corner toggles sound: the music stops and no sound plays, and
        // a second touch plays the music again, its second play call after the one at start.
        game.im.touchDown(30, 30, 0, 0);
        verify(music).stop();
        getroffen(immer, 300);
        verify(sounds.get("scream1"), never()).play();
        verify(sounds.get("scream2"), never()).play();
        verify(sounds.get("over"), never()).play();
        game.im.touchDown(30, 30, 0, 0);
        verify(music, times(2)).play();
    }

    @Test
    public void schwierigkeitSteigtAlleZehnSekunden() {
        game.rand = tempo;
        game.starttime -= 10;
        frames(1);
        float y = game.y_2;
        frames(1);
        assertEquals(1.1f, y - game.y_2, 0.001f);
        for (int i = 0; i < 20; i++) {
            game.starttime -= 10;
            frames(1);
        }
        y = game.y_2;
        frames(1);
        // After 21 ten-second jumps the step is expected to be 2, less than the 1 + 21 × 0.1 = 3.1
        // a steady rise would give.
        assertEquals(2f, y - game.y_2, 0.001f);
    }

    @Test
    public void resizeSkaliertHaeuserUndSetztAffenZurueck() {
        // Moving the baboon up first shows that resize puts it back at 180 instead of leaving it
        // where it was.
        game.im.touchDown(640, 10, 0, 0);
        frames(3);
        game.resize(1280, 360);
        assertEquals(240 - 1.5f, game.y_2, 0.01f);
        assertEquals(180, game.baboon_pos_Y, 0.01f);
    }

    @Test
    public void beendenGibtAllesFrei() {
        // Dispose is expected to delete program 1 and to dispose the music and every sound mock
        // handed out.
        game.dispose();
        verify(gl).glDeleteProgram(1);
        verify(music).dispose();
        for (Sound s : sounds.values())
            verify(s).dispose();
    }
}
