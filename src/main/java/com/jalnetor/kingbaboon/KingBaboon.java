package com.jalnetor.kingbaboon;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Random;

/**
 * The whole game lives in one class. render() runs either the play branch or the game-over branch
 * depending on game_running, and input comes through the stage and this class.
 */
public class KingBaboon extends ApplicationAdapter implements InputProcessor {

    //Fenster Position innerhalb eines Arrays
    private class WindowPos {
        /**
         * X and Y are recomputed every frame in render(). VASE_Y is how far the vase has fallen
         * below the window, and a negative value means there is no vase.
         */
        public float X;
        public float Y;
        public float VASE_Y;
        //Gibt an, ob ein Fenster Offen ist oder nicht.
        public boolean open = false;
    }

    //Wahrscheinlichkeit, das ein Fenster / eine Vase auf das Spielfeld spawnt
    private int PROB_OPEN = 20, PROB_VASE = 50;
    //Geschwindigkeit vom Spiel(GAME_SPEED) und von den Vasen(VASE_SPEED)
    private float GAME_SPEED = 1f, VASE_SPEED = 1f;
    //Sound und Musik Objekte
    private Music background;
    private Sound over;
    private Sound scream1;
    private Sound scream2;

    //Key Frames vom AFFEN
    TextureRegion[] baboonFrames;

    //Key Frames von der FRAU
    TextureRegion[] womanFrames;

    //Affen-Spritesheet
    Texture baboonSheet;

    //Frauen-Spritesheet
    Texture womanSheet;

    //Affen - Animation
    Animation climbAnimation;

    //Frauen - Animation
    Animation screamAnimation;

    //Schauspieler des Spiels - Kontrolliert das Zeichnen auf den Viewport
    Stage stage;

    //SpriteBatch (muss man machen um zeichnen zu koennen
    SpriteBatch batch;

    //Rekordpunkte
    private Preferences pref;

    //IST DAS SPIEL GERADE AKTIV?
    boolean game_running = true;

    //HIntergrund - Sound stumm
    boolean mute;

    //Controllt die Inputs (Klicks, etc.)
    InputMultiplexer im = new InputMultiplexer();

    //Asset Manager
    AssetManager manager = new AssetManager();

    //Affen Animation Frame
    TextureRegion currentFrameBaboon;

    //Frauen Animation Frame
    TextureRegion currentFrameWoman;

    //Zustand der Animation
    float stateTime;

    //4x4 Koordinatensystem, WindowPos Array Objekte
    WindowPos windows_a[][] = new WindowPos[4][4];
    /**
     * There is one 4x4 grid per house, indexed [column][row]: a belongs to y_1, b to y_2, c to y_3
     * and d to y_4.
     */
    WindowPos windows_b[][] = new WindowPos[4][4];
    WindowPos windows_c[][] = new WindowPos[4][4];
    WindowPos windows_d[][] = new WindowPos[4][4];

    //Zeit
    long time;

    //ZU messende Zeit
    long initial_time;

    //PUnkte, Level, Startzeit der Partie
    private int points_best, points_actual;
    long starttime;

    //Position des Affen und Groesse eines Hauses
    public float baboon_pos_X;
    public float baboon_pos_Y;
    private float house_width;
    /**
     * Both are recomputed in resize() as window width/1.8 and window height/1.5.
     */
    private float house_height;

    //Delta Pos
    public int baboon_pos_delta_X, baboon_pos_delta_Y;

    //Y-Koordinaten der Hausobjekte
    float y_1, y_2, y_3, y_4;

    //Zufall fuer Fenster, Vasen und Schwierigkeitsgrad
    Random rand = new Random(System.currentTimeMillis());

    //Text Fenster, Game Over
    private Label infotext, gameover;

    //Schriftarten
    protected BitmapFont font, font1;

    //Button TExt, Skin, Atlas, Image
    TextButton.TextButtonStyle textButtonStyle;
    TextButton btn_sound;
    Skin skin;
    TextureAtlas buttonAtlas;

    //Schwierigkeitsgrad
    int difficulty;

    //Affen Y / Startwert
    private int APE_BASE;

    //Speed Multiplier
    private float SPEED_MULTI;


    @Override
    public void create() {

        //BitmapFont erstellen
        font = new BitmapFont();

        //Skin
        skin = new Skin();

        //Atlas
        buttonAtlas = new TextureAtlas(Gdx.files.internal("buttons/btn_vol.pack"));

        //Skin zuweisen
        skin.addRegions(buttonAtlas);

        //Stil
        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = font;
        // ButtonOn is shown while the button is checked and ButtonOff otherwise.
        textButtonStyle.checked = skin.getDrawable("ButtonOn");
        textButtonStyle.up = skin.getDrawable("ButtonOff");

        //Button
        btn_sound = new TextButton("", textButtonStyle);
        // 55 is the 50-pixel button height plus a 5-pixel margin from the top, based on the window
        // height at start.
        btn_sound.setPosition(5, Gdx.graphics.getHeight() - 55);
        btn_sound.setHeight(50);
        btn_sound.setWidth(50);
        btn_sound.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                //BOOLEAN ANDERN
                mute = !mute;

                // Uses stop() rather than pause(), so unmuting starts the track from the
                // beginning. The screams and the game-over sound check mute separately each time
                // they play.
                if (mute) {
                    //SOUND AUS
                    background.stop();
                } else {
                    //SOUND AN
                    background.play();
                }

                return true;
            }
        });

        //Stage (Definiert den Zeichnungs-Bereich)
        stage = new Stage(new StretchViewport(1280, 720));

        //Name der Rekordliste
        pref = Gdx.app.getPreferences("points");

        //Spritesheets in den manager uebergeben und laden
        manager.load("haus.png", Texture.class);
        manager.load("baboonAtlas.png", Texture.class);
        manager.load("womanAtlas.png", Texture.class);
        manager.load("fenster_zu.png", Texture.class);
        manager.load("fenster_auf.png", Texture.class);
        manager.load("vase.png", Texture.class);
        manager.load("wolke.png", Texture.class);
        manager.finishLoading();

        //Schriftart verwenden
        font = new BitmapFont();
        font1 = new BitmapFont();

        //Text groesse veraendern
        font.scale(1f);

        //TExt erstellen, Label Objekt
        infotext = new Label(" ", new Label.LabelStyle(font, Color.BLACK));

        //Uebergeordnetes Textfenster fuer Game_Over
        font1.scale(3f);
        gameover = new Label(" ", new Label.LabelStyle(font1, Color.BLACK));

        //Button einbinden, TExt einbinden
        batch = (SpriteBatch) stage.getBatch();
        stage.addActor(btn_sound);
        stage.addActor(infotext);
        stage.addActor(gameover);

        //Stage und diese Klasse in den Inputkreis einbinden
        im.addProcessor(stage);
        im.addProcessor(this);

        //Input - Kreis verwenden
        Gdx.input.setInputProcessor(im);

        //Startzeit zum VErgleich
        initial_time = System.currentTimeMillis() / 1000;

        //Vier Hintergrundhaeuser (ModulO!)
        y_1 = 0;
        // Each house is height/1.5 tall, so these start values stack the four houses edge to edge.
        // With 720 pixels they are 0, 480, 960 and 1440. This matches house_height, which is set
        // further below.
        y_2 = (float) (Gdx.graphics.getHeight() / 1.5);
        y_3 = 2 * y_2;
        y_4 = 3 * y_2;

        //Baboon-Sheet in einzelne Frames aufteilen
        baboonSheet = manager.get("baboonAtlas.png", Texture.class);
        // The sheet is split into one row of three equal frames. At 0.08 s each, the climbing loop
        // lasts 0.24 s.
        TextureRegion[][] tmp = TextureRegion.split(baboonSheet, baboonSheet.getWidth() / 3, baboonSheet.getHeight() / 1);

        //Baboon-Spritesheet initialisieren
        baboonFrames = new TextureRegion[3];

        //Spritesheet auf die Animation anpassen
        int index = 0;
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 3; j++) {
                baboonFrames[index++] = tmp[i][j];
            }
        }

        //Affen-Animation erstellen, Woman-Sheet in einzelne Frames aufteilen
        climbAnimation = new Animation(0.08f, baboonFrames);
        womanSheet = manager.get("womanAtlas.png", Texture.class);
        // One row of two equal frames, giving a 0.16 s loop.
        TextureRegion[][] tmp1 = TextureRegion.split(womanSheet, womanSheet.getWidth() / 2, womanSheet.getHeight() / 1);

        //Woman-Spritesheet initialisieren
        womanFrames = new TextureRegion[2];

        //Spritesheet auf die Animation anpassen
        index = 0;
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 2; j++) {
                womanFrames[index++] = tmp1[i][j];
            }
        }

        //Animation erstellen
        screamAnimation = new Animation(0.08f, womanFrames);

        //Zustand der Animation
        stateTime = 0f;

        //Jedes Fenster geschlossen initiatilisieren
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++) {
                //4x4 Koordinatensystem wird geladen, Jedes Fenster wird als geschlossen initialisiert
                windows_a[x][y] = new WindowPos();
                windows_b[x][y] = new WindowPos();
                windows_c[x][y] = new WindowPos();
                windows_d[x][y] = new WindowPos();
                windows_a[x][y].open = false;
                windows_b[x][y].open = false;
                windows_c[x][y].open = false;
                windows_d[x][y].open = false;
            }

        //Baboon soll mittig starten
        baboon_pos_X = (Gdx.graphics.getWidth() / 2) - (manager.get("baboonAtlas.png", Texture.class).getWidth() / 8);

        //Intial - Punkte = Rekord, falls kein Rekord vorhanden 0
        points_best = 0;
        try {
            // The record is stored as a string under "points". A missing or non-numeric value
            // falls back to 0.
            points_best = Integer.parseInt(pref.getString("points"));
        } catch (Exception e) {
            points_best = 0;
        }

        //SCORE von Null
        points_actual = 0;
        // The score counts whole seconds from this moment, using integer division of the
        // milliseconds.
        starttime = System.currentTimeMillis() / 1000;

        //Ein Haus ist Breite / 1.8 breit und Hoehe / 1.5 hoch
        house_width = (float) (Gdx.graphics.getWidth() / 1.8);
        house_height = (float) (Gdx.graphics.getHeight() / 1.5);

        //Groessenabhaengige Werte initialisieren
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        //Sounds und Musik einbinden
        scream1 = Gdx.audio.newSound(Gdx.files.internal("sounds/scream1.wav"));
        scream2 = Gdx.audio.newSound(Gdx.files.internal("sounds/scream2.wav"));
        over = Gdx.audio.newSound(Gdx.files.internal("sounds/over.wav"));
        background = Gdx.audio.newMusic(Gdx.files.internal("sounds/background.mp3"));

        //Hintergrundmusik in Schleife abspielen
        background.setLooping(true);
        background.play();

        //Gescalte Geschwindigkeit, Pixel pro cm durch 38
        SPEED_MULTI = Gdx.graphics.getPpcY() / 38;

    }

    @Override
    public void render() {
        //Punkte = vergangene Sekunden
        if (game_running)
            //Sekunden
            points_actual = (int) (System.currentTimeMillis() / 1000 - starttime);

        //Schwierigkeitsgrad steigt alle 10 Sekunden
        if (points_actual % 10 == 0 && points_actual > difficulty && game_running) {
            int choice = rand.nextInt(4);
            //Zufall -> Bestimme welcher Schwierigkeitsgrad alle 10 Sekunden veraendert wird
            switch (choice) {
                //Wahrscheinlichkeit, dass ein Fenster geoeffnet wird steigt
                case 0:
                    // Only one of the four values is raised per mark, chosen at random. PROB_OPEN
                    // goes from 20 to at most 40 and PROB_VASE from 50 to at most 70, in steps of
                    // 2. The speeds grow in 0.1 steps while below 2.0.
                    if (PROB_OPEN < 40)
                        PROB_OPEN += 2;
                    break;
                //Wahrscheinlichkeit, dass eine Vase erscheint, steigt
                case 1:
                    if (PROB_VASE < 70)
                        PROB_VASE += 2;
                    break;
                //Spiel beschleunigt
                case 2:
                    if (GAME_SPEED < 2.0f)
                        GAME_SPEED += 0.1;
                    break;
                //Vasen fliegen schneller
                case 3:
                    if (VASE_SPEED < 2.0f)
                        VASE_SPEED += 0.1;
                    break;
            }
            // Moved even when the chosen value was already at its cap, so that mark is used up
            // without a change.
            difficulty += 10;
        }

        //Spritebatch geht los
        if (game_running) {
            //Zeitable in Sekunden
            time = (System.currentTimeMillis() / 1000 - initial_time);

            //Farbe des HIntergrundes, R-G-B-Opazitaet
            Gdx.gl.glClearColor((float) 136 / 255, (float) 215 / 255, (float) 228 / 255, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            batch.begin();

            //Haus - Textur zugewiesen
            Texture haus = manager.get("haus.png", Texture.class);

            //Fuer Animation
            stateTime += Gdx.graphics.getDeltaTime();

            //Bewegung durch Touch-Eingabe
            baboon_pos_X += baboon_pos_delta_X;
            baboon_pos_Y += baboon_pos_delta_Y;

            //Aktuellen Frame der Animation entnehmen
            currentFrameBaboon = climbAnimation.getKeyFrame(stateTime, true);

            //Vasen - Textur
            Texture vase = manager.get("vase.png", Texture.class);

            //Wolken - Textur
            Texture wolke = manager.get("wolke.png", Texture.class);

            //Wolken linke Seite
            batch.draw(wolke, 0, Gdx.graphics.getHeight() - wolke.getHeight());

            //Wolken rechte Seite
            batch.draw(wolke, Gdx.graphics.getWidth() - wolke.getWidth() - 20, Gdx.graphics.getHeight() - wolke.getHeight() - 20);

            /*
             * Wenn das Haus Y + H-groesse <= 0 ist, bedeutet es, dass das Haus
             * Unten nicht mehr zu sehen ist, deshalb soll es dann oben neu gespawnt werden.
             */
            if (y_1 + house_height <= 0) {
                //Y Position auf drei Haeuser Hoehe
                y_1 = (int) (3 * house_height);
                // The houses form a stack one house_height apart, so a house that has left the
                // bottom is moved three heights up, above the other three. Its windows and vases
                // are rolled anew only at this moment. The int cast drops the fraction of the new
                // Y.
                for (int y = 0; y < 4; y++) {
                    int count = 0;
                    for (int x = 0; x < 4; x++) {
                        //Fenster oeffnet mit PROB_OPEN Prozent, hoechstens 3 pro Reihe
                        if (rand.nextInt(101) < PROB_OPEN && count < 3) {
                            windows_a[x][y].open = true;
                            count++;
                            // Chance of a vase at an open window, PROB_VASE out of 101. VASE_Y 0
                            // starts a vase at the window, and -1 marks an open window without
                            // one.
                            if (rand.nextInt(101) < PROB_VASE) {
                                windows_a[x][y].VASE_Y = 0;
                                // When not muted, one of the two screams is picked evenly. When
                                // muted, neither plays.
                                if (rand.nextBoolean() && !mute)
                                    scream1.play();
                                else if (!mute)
                                    scream2.play();
                            } else
                                windows_a[x][y].VASE_Y = -1;
                        } else {
                            windows_a[x][y].open = false;
                            windows_a[x][y].VASE_Y = -1;
                        }
                    }
                }
            }
            // Same recycling for the second house. Each windows_ array belongs to the house with
            // the matching y_ value.
            if (y_2 + house_height <= 0) {
                //Koordinaten
                y_2 = (int) (3 * house_height);
                for (int y = 0; y < 4; y++) {
                    int count = 0;
                    for (int x = 0; x < 4; x++) {
                        //Fenster oeffnet mit PROB_OPEN Prozent, hoechstens 3 pro Reihe
                        if (rand.nextInt(101) < PROB_OPEN && count < 3) {
                            windows_b[x][y].open = true;
                            count++;
                            if (rand.nextInt(101) < PROB_VASE) {
                                windows_b[x][y].VASE_Y = 0;
                                if (rand.nextBoolean() && !mute)
                                    scream1.play();
                                else if (!mute)
                                    scream2.play();
                            } else
                                windows_b[x][y].VASE_Y = -1;
                        } else {
                            windows_b[x][y].open = false;
                            windows_b[x][y].VASE_Y = -1;
                        }
                    }
                }
            }
            if (y_3 + house_height <= 0) {
                //Koordinaten
                y_3 = (int) (3 * house_height);
                for (int y = 0; y < 4; y++) {
                    int count = 0;
                    for (int x = 0; x < 4; x++) {
                        //Fenster oeffnet mit PROB_OPEN Prozent, hoechstens 3 pro Reihe
                        if (rand.nextInt(101) < PROB_OPEN && count < 3) {
                            windows_c[x][y].open = true;
                            count++;
                            if (rand.nextInt(101) < PROB_VASE) {
                                windows_c[x][y].VASE_Y = 0;
                                if (rand.nextBoolean() && !mute)
                                    scream1.play();
                                else if (!mute)
                                    scream2.play();
                            } else
                                windows_c[x][y].VASE_Y = -1;
                        } else {
                            windows_c[x][y].open = false;
                            windows_c[x][y].VASE_Y = -1;
                        }
                    }
                }
            }
            if (y_4 + house_height <= 0) {
                //Koordinaten
                y_4 = (int) (3 * house_height);
                for (int y = 0; y < 4; y++) {
                    int count = 0;
                    for (int x = 0; x < 4; x++) {
                        //Fenster oeffnet mit PROB_OPEN Prozent, hoechstens 3 pro Reihe
                        if (rand.nextInt(101) < PROB_OPEN && count < 3) {
                            windows_d[x][y].open = true;
                            count++;
                            if (rand.nextInt(101) < PROB_VASE) {
                                windows_d[x][y].VASE_Y = 0;
                                if (rand.nextBoolean() && !mute)
                                    scream1.play();
                                else if (!mute)
                                    scream2.play();
                            } else
                                windows_d[x][y].VASE_Y = -1;
                        } else {
                            windows_d[x][y].open = false;
                            windows_d[x][y].VASE_Y = -1;
                        }
                    }
                }
            }

            //Zeichnen der Hoehe der vier Haeuser
            batch.draw(haus, (Gdx.graphics.getWidth() / 2) - house_width / 2, y_1, house_width, house_height);
            batch.draw(haus, (Gdx.graphics.getWidth() / 2) - house_width / 2, y_2, house_width, house_height);
            batch.draw(haus, (Gdx.graphics.getWidth() / 2) - house_width / 2, y_3, house_width, house_height);
            batch.draw(haus, (Gdx.graphics.getWidth() / 2) - house_width / 2, y_4, house_width, house_height);
            Texture fenster_zu = manager.get("fenster_zu.png", Texture.class);
            Texture fenster_auf = manager.get("fenster_auf.png", Texture.class);

            /**
             * In dieser Schleife werden alle Fensterpositionen
             * vereinheitlicht und zwischengespeichert.
             */
            float fenster_halb = (house_width) / 16;
            // fenster_halb is one sixteenth of the house width. Column x sits at the house's left
            // edge plus fenster_halb plus x quarters of the house. With 1280 pixels the house is
            // about 711 wide and its left edge is at about 284, so the columns are at about 329,
            // 507, 684 and 862.
            float fenster_basic = (Gdx.graphics.getWidth() / 2) - house_width / 2 + fenster_halb;
            // X and Y are rebuilt every frame from the current house positions, so nothing carries
            // over between frames. Rows are screen height/6 apart, which is a quarter of
            // house_height: 120 pixels on a 720-high screen. The texture half-height uses integer
            // division.
            for (int y = 0; y < 4; y++)
                for (int x = 0; x < 4; x++) {
                    windows_a[x][y].X = x * 4 * fenster_halb + fenster_basic;
                    windows_a[x][y].Y = fenster_zu.getHeight() / 2 + y_1 + Gdx.graphics.getHeight() * y / 6;
                    windows_b[x][y].X = x * 4 * fenster_halb + fenster_basic;
                    windows_b[x][y].Y = fenster_zu.getHeight() / 2 + y_2 + Gdx.graphics.getHeight() * y / 6;
                    windows_c[x][y].X = x * 4 * fenster_halb + fenster_basic;
                    windows_c[x][y].Y = fenster_zu.getHeight() / 2 + y_3 + Gdx.graphics.getHeight() * y / 6;
                    windows_d[x][y].X = x * 4 * fenster_halb + fenster_basic;
                    windows_d[x][y].Y = fenster_zu.getHeight() / 2 + y_4 + Gdx.graphics.getHeight() * y / 6;
                }

            /**
             * Hier werden alle geschlossenen Fenster gezeichnet.
             */
            for (int y = 0; y < 4; y++)
                for (int x = 0; x < 4; x++) {
                    if (windows_a[x][y].open == false) {
                        batch.draw(fenster_zu, windows_a[x][y].X, windows_a[x][y].Y, house_width / 8, house_height / 9);
                    }
                    if (windows_b[x][y].open == false) {
                        batch.draw(fenster_zu, windows_b[x][y].X, windows_b[x][y].Y, house_width / 8, house_height / 9);
                    }
                    if (windows_c[x][y].open == false) {
                        batch.draw(fenster_zu, windows_c[x][y].X, windows_c[x][y].Y, house_width / 8, house_height / 9);
                    }
                    if (windows_d[x][y].open == false) {
                        batch.draw(fenster_zu, windows_d[x][y].X, windows_d[x][y].Y, house_width / 8, house_height / 9);
                    }
                }
            //Frauen und Fenster offen
            for (int y = 0; y < 4; y++)
                for (int x = 0; x < 4; x++) {
                    //IST FENSTER OFFEN?
                    if (windows_a[x][y].open) {
                        //Offenes Fenster mittig zum geschlossenen ausrichten
                        float new_x = windows_a[x][y].X - ((fenster_auf.getWidth() - fenster_zu.getWidth()) / 2);
                        //Offenes Fenster zeichnen
                        batch.draw(fenster_auf, new_x, windows_a[x][y].Y, house_width / 4, house_height / 8);
                        //Floatende Frau als Animation
                        currentFrameWoman = screamAnimation.getKeyFrame(stateTime, true);
                        batch.draw(currentFrameWoman, new_x, windows_a[x][y].Y, house_width / 4, house_height / 6);

                        //Kollision mit der Frau
                        Circle b = new Circle();
                        Circle w = new Circle();
                        // The baboon circle is centred on its sprite, which is house_width/4 by
                        // house_height/6. Its radius of house_width/12 is smaller than half the
                        // sprite width, so sprites can touch at the edges without a hit.
                        b.set(baboon_pos_X + house_width / 8, baboon_pos_Y + house_height / 12, house_width / 12);
                        // The woman circle is centred horizontally on the open-window sprite, with
                        // radius house_width/18.
                        w.set(house_width / 8 + new_x, windows_a[x][y].Y + house_height / 12, house_width / 18);
                        if (b.overlaps(w)) {
                            // A hit only takes effect from the next frame. The rest of this frame
                            // still draws and checks, so several hits in one frame can each play
                            // the game-over sound.
                            game_running = false;
                            if (!mute)
                                over.play();
                        }
                    }
                    if (windows_b[x][y].open) {
                        // Shifts the open window by half the width difference of the two textures,
                        // in their own pixel sizes. The integer division drops half a pixel when
                        // the difference is odd.
                        float new_x = windows_b[x][y].X - ((fenster_auf.getWidth() - fenster_zu.getWidth()) / 2);
                        //Offenes Fenster zeichnen
                        batch.draw(fenster_auf, new_x, windows_b[x][y].Y, house_width / 4, house_height / 8);
                        //Floatende Frau als Animation
                        currentFrameWoman = screamAnimation.getKeyFrame(stateTime, true);
                        batch.draw(currentFrameWoman, new_x, windows_b[x][y].Y, house_width / 4, house_height / 6);

                        //Kollision mit der Frau
                        Circle b = new Circle();
                        Circle w = new Circle();
                        b.set(baboon_pos_X + house_width / 8, baboon_pos_Y + house_height / 12, house_width / 12);
                        w.set(house_width / 8 + new_x, windows_b[x][y].Y + house_height / 12, house_width / 18);
                        if (b.overlaps(w)) {
                            game_running = false;
                            if (!mute)
                                over.play();
                        }
                    }
                    if (windows_c[x][y].open) {
                        float new_x = windows_c[x][y].X - ((fenster_auf.getWidth() - fenster_zu.getWidth()) / 2);
                        //Offenes Fenster zeichnen
                        batch.draw(fenster_auf, new_x, windows_c[x][y].Y, house_width / 4, house_height / 8);
                        //Floatende Frau als Animation
                        currentFrameWoman = screamAnimation.getKeyFrame(stateTime, true);
                        batch.draw(currentFrameWoman, new_x, windows_c[x][y].Y, house_width / 4, house_height / 6);

                        //Kollision mit der Frau
                        Circle b = new Circle();
                        Circle w = new Circle();
                        b.set(baboon_pos_X + house_width / 8, baboon_pos_Y + house_height / 12, house_width / 12);
                        w.set(house_width / 8 + new_x, windows_c[x][y].Y + house_height / 12, house_width / 18);
                        if (b.overlaps(w)) {
                            game_running = false;
                            if (!mute)
                                over.play();
                        }
                    }
                    if (windows_d[x][y].open) {
                        float new_x = windows_d[x][y].X - ((fenster_auf.getWidth() - fenster_zu.getWidth()) / 2);
                        //Offenes Fenster zeichnen
                        batch.draw(fenster_auf, new_x, windows_d[x][y].Y, house_width / 4, house_height / 8);
                        //Floatende Frau als Animation
                        currentFrameWoman = screamAnimation.getKeyFrame(stateTime, true);
                        batch.draw(currentFrameWoman, new_x, windows_d[x][y].Y, house_width / 4, house_height / 6);

                        //Kollision mit der Frau
                        Circle b = new Circle();
                        Circle w = new Circle();
                        b.set(baboon_pos_X + house_width / 8, baboon_pos_Y + house_height / 12, house_width / 12);
                        w.set(house_width / 8 + new_x, windows_d[x][y].Y + house_height / 12, house_width / 18);
                        if (b.overlaps(w)) {
                            game_running = false;
                            if (!mute)
                                over.play();
                        }
                    }
                }

            /**
             * Nun sind alle Fenster gezeichnet worden. Nun
             * werden die Vasen gezeichnet.
             */


            for (int y = 0; y < 4; y++)
                for (int x = 0; x < 4; x++) {

                    //IST DAS FENSTER A OFFEN?
                    if (windows_a[x][y].open && windows_a[x][y].VASE_Y >= 0) {
                        //Objekt, Object X Y, Breite, Hoehe
                        batch.draw(vase, windows_a[x][y].X, windows_a[x][y].Y - windows_a[x][y].VASE_Y, house_width / 9, house_height / 10);
                        //Vase faellt weiter
                        windows_a[x][y].VASE_Y += VASE_SPEED * SPEED_MULTI;

                        //Collision - Vases
                        Circle b = new Circle();
                        Circle v = new Circle();
                        b.set(baboon_pos_X + house_width / 8, baboon_pos_Y + house_height / 12, house_width / 12);
                        // VASE_Y grows each frame by VASE_SPEED*SPEED_MULTI pixels, and the vase
                        // is drawn that far below its window. Its circle is centred on the
                        // house_width/9 by house_height/10 vase sprite, with radius
                        // house_width/22.
                        v.set(windows_a[x][y].X + house_width / 18, windows_a[x][y].Y - windows_a[x][y].VASE_Y + house_height / 20, house_width / 22);
                        if (b.overlaps(v)) {
                            game_running = false;
                            if (!mute)
                                over.play();
                        }
                    }
                    //IST DAS FENSTER B OFFEN?
                    if (windows_b[x][y].open && windows_b[x][y].VASE_Y >= 0) {
                        //Vase ins b Fenster
                        batch.draw(vase, windows_b[x][y].X, windows_b[x][y].Y - windows_b[x][y].VASE_Y, house_width / 9, house_height / 10);
                        //Vase faellt weiter
                        windows_b[x][y].VASE_Y += VASE_SPEED * SPEED_MULTI;

                        //Collision - Vases
                        Circle b = new Circle();
                        Circle v = new Circle();
                        b.set(baboon_pos_X + house_width / 8, baboon_pos_Y + house_height / 12, house_width / 12);
                        v.set(windows_b[x][y].X + house_width / 18, windows_b[x][y].Y - windows_b[x][y].VASE_Y + house_height / 20, house_width / 22);
                        if (b.overlaps(v)) {
                            game_running = false;
                            if (!mute)
                                over.play();
                        }
                    }
                    //IST DAS FENSTER C OFFEN?
                    if (windows_c[x][y].open && windows_c[x][y].VASE_Y >= 0) {
                        //Vase ins c Fenster
                        batch.draw(vase, windows_c[x][y].X, windows_c[x][y].Y - windows_c[x][y].VASE_Y, house_width / 9, house_height / 10);
                        //Vase faellt weiter
                        windows_c[x][y].VASE_Y += VASE_SPEED * SPEED_MULTI;

                        //Collision - Vases
                        Circle b = new Circle();
                        Circle v = new Circle();
                        b.set(baboon_pos_X + house_width / 8, baboon_pos_Y + house_height / 12, house_width / 12);
                        v.set(windows_c[x][y].X + house_width / 18, windows_c[x][y].Y - windows_c[x][y].VASE_Y + house_height / 20, house_width / 22);
                        if (b.overlaps(v)) {
                            game_running = false;
                            if (!mute)
                                over.play();
                        }
                    }
                    //IST DAS FENSTER D OFFEN?
                    if (windows_d[x][y].open && windows_d[x][y].VASE_Y >= 0) {
                        batch.draw(vase, windows_d[x][y].X, windows_d[x][y].Y - windows_d[x][y].VASE_Y, house_width / 9, house_height / 10);
                        //Vase faellt weiter
                        windows_d[x][y].VASE_Y += VASE_SPEED * SPEED_MULTI;

                        //Collision - Vases
                        Circle b = new Circle();
                        Circle v = new Circle();
                        b.set(baboon_pos_X + house_width / 8, baboon_pos_Y + house_height / 12, house_width / 12);
                        v.set(windows_d[x][y].X + house_width / 18, windows_d[x][y].Y - windows_d[x][y].VASE_Y + house_height / 20, house_width / 22);
                        if (b.overlaps(v)) {
                            game_running = false;
                            if (!mute)
                                over.play();
                        }
                    }

                }
            // Keeps the baboon sprite, which is house_width/4 wide, within the house front. This
            // runs after the collision checks, so those checks used this frame's unclamped
            // position.
            if (baboon_pos_X < (Gdx.graphics.getWidth() / 2 - house_width / 2)) {
                baboon_pos_X = (Gdx.graphics.getWidth() / 2 - house_width / 2);
            } else if (baboon_pos_X + house_width / 4 > (Gdx.graphics.getWidth() / 2 + house_width / 2)) {
                baboon_pos_X = (Gdx.graphics.getWidth() / 2 + house_width / 2 - house_width / 4);
            }
            // Leaves a 5-pixel margin at the bottom and at the top. The top limit allows for the
            // sprite height of house_height/6.
            if (baboon_pos_Y < 5) {
                baboon_pos_Y = 5;
            } else if (baboon_pos_Y > Gdx.graphics.getHeight() - house_height / 6 - 5) {
                baboon_pos_Y = Gdx.graphics.getHeight() - house_height / 6 - 5;
            }
            /*
             * Zeichne den Affen auf das Feld
             */
            batch.draw(currentFrameBaboon, baboon_pos_X, baboon_pos_Y, house_width / 4, house_height / 6);

            //Bewegung des Hintergrundes
            y_1 -= GAME_SPEED * SPEED_MULTI;
            // All four houses move down by the same amount each frame, so their spacing is kept.
            // The step does not depend on frame time, only on GAME_SPEED and screen density.
            y_2 -= GAME_SPEED * SPEED_MULTI;
            y_3 -= GAME_SPEED * SPEED_MULTI;
            y_4 -= GAME_SPEED * SPEED_MULTI;

            infotext.setPosition(5, font.getCapHeight());
            //Punkte Text
            infotext.setText("Best: " + points_best + "\nActual: " + points_actual);

            //Batch beenden, danach wird die Stage darueber gezeichnet
            batch.end();
            // The stage is drawn after batch.end(), so the score label and the sound button land
            // on top of the scene.
            stage.act();
            stage.draw();

            //GAME OVER
        } else {

            //Neue Pokal Punkte
            if (points_actual > points_best) {
                // The record is written only when it is beaten, and flush() makes it persist.
                // After the first game-over frame points_best equals points_actual, so it is
                // written once per game.
                pref.putString("points", "" + points_actual);
                pref.flush();
                points_best = points_actual;
            }

            Gdx.gl.glClearColor((float) 136 / 255, (float) 215 / 255, (float) 228 / 255, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            //UNterschied von Actual zu Best wird angezeigt
            infotext.setText("Best: " + points_best + "\nActual: " + points_actual);
            gameover.setText("  You got hit!\nGAME OVER");
            gameover.setPosition(Gdx.graphics.getWidth() / 3f, (Gdx.graphics.getHeight() / 2));

            //Auch der kann act() und draw() haben -> Text wird gezeichnet und aktualisiert
            stage.act();
            stage.draw();

            // After a hit the baboon drops 7 pixels per frame. It is drawn until its top edge, Y
            // plus house_height/6, falls below 0. It is drawn after the stage, so it appears over
            // the text.
            baboon_pos_Y -= 7;

            if (baboon_pos_Y + house_height / 6 > 0) {

                batch.begin();
                //Fallenden Affen zeichnen
                batch.draw(currentFrameBaboon, baboon_pos_X, baboon_pos_Y, house_width / 4, house_height / 6);
                batch.end();
            }

        }
    }

    @Override
    public void dispose() {
        stage.dispose();
        scream1.dispose();
        scream2.dispose();
        over.dispose();
        background.dispose();
    }

    @Override
    public void resize(int width, int height) {

        //Dimensionen werden angepasst
        stage.getViewport().update(width, height, true);
        // The camera is reset to the real window size right after the viewport update, so
        // everything, stage actors included, is drawn in screen pixels rather than in the 1280x720
        // world of the StretchViewport.
        stage.getCamera().viewportHeight = height;
        stage.getCamera().viewportWidth = width;
        stage.getCamera().position.set(width / 2, height / 2, 0);
        stage.getCamera().update();
        batch.setProjectionMatrix(stage.getCamera().combined);

        //Hauspositionen an die neue Hoehe anpassen
        double faktor = height / 1.5 / house_height;
        y_1 *= faktor;
        y_2 *= faktor;
        y_3 *= faktor;
        y_4 *= faktor;

        /*
         * Fensterpositionen und Vasen an die neue Hoehe anpassen.
         */
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++) {
                windows_a[x][y].Y *= faktor;
                windows_b[x][y].Y *= faktor;
                windows_c[x][y].Y *= faktor;
                windows_d[x][y].Y *= faktor;
                // Scaling keeps a falling vase at the same share of its way down. The "no vase"
                // value of -1 stays negative because the factor is always positive.
                windows_a[x][y].VASE_Y *= faktor;
                windows_b[x][y].VASE_Y *= faktor;
                windows_c[x][y].VASE_Y *= faktor;
                windows_d[x][y].VASE_Y *= faktor;
            }
        // Must come after the scaling above, which divides by the old house height.
        house_width = (float) (width / 1.8);
        house_height = (float) (height / 1.5);

        //Startposition des Affen
        APE_BASE = (int) stage.getHeight() / 4;
        baboon_pos_Y = APE_BASE;
    }

    public boolean keyDown(int keycode) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        //Wenn das Game vorbei ist, dann Gamepunkte refreshen
        if (!game_running) {

            // Any touch during game over restarts the game, and the same touch also sets the
            // direction below. The difficulty values go back to the same start values as their
            // field initialisers.
            points_actual = 0;
            game_running = true;
            gameover.setText("");
            starttime = System.currentTimeMillis() / 1000;

            //Schwierigkeitsgrad auf die Startwerte zuruecksetzen
            difficulty = 0;
            PROB_OPEN = 20;
            PROB_VASE = 50;
            GAME_SPEED = 1f;
            VASE_SPEED = 1f;
            try {
                points_best = Integer.parseInt(pref.getString("points"));
            } catch (NumberFormatException e) {
                points_best = 0;
            }

            baboon_pos_Y = APE_BASE;

            //Alle Features zuruecksetzen, Jedes Fenster geschlossen
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 4; x++) {
                    // Closing every window is enough to hide all women and vases, because both are
                    // drawn only for open windows. VASE_Y is left as it is until its house wraps
                    // and rolls new values.
                    windows_a[x][y].open = false;
                    windows_b[x][y].open = false;
                    windows_c[x][y].open = false;
                    windows_d[x][y].open = false;
                }
            }
        }

        /**
         * Die Bewegungsrichtung wird nach dem Beruehrungspunkt bestimmt:
         * linkes / rechtes Drittel horizontal, oberes / unteres Drittel vertikal.
         */
        if (screenX < Gdx.graphics.getWidth() * 0.33) {
            // The left and right thirds set the horizontal step to 5 pixels per frame while the
            // finger is held. A touch in the middle third leaves this axis as it was, which after
            // touchUp is 0.
            baboon_pos_delta_X = -5;
        } else if (screenX > Gdx.graphics.getWidth() * 0.66) {
            baboon_pos_delta_X = 5;
        }
        // Screen Y grows downwards, so the top third moves the baboon up (+5) and the bottom third
        // moves it down.
        if (screenY < Gdx.graphics.getHeight() * 0.33) {
            baboon_pos_delta_Y = 5;
        } else if (screenY > Gdx.graphics.getHeight() * 0.66) {
            baboon_pos_delta_Y = -5;
        }

        return false;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        /**
         * Wenn kein Touch mehr auf dem Touchscreen gezeigt wird (globaler Stopp)
         */
        baboon_pos_delta_X = 0;
        // Any finger lifting clears both axes, even while another finger is still down.
        baboon_pos_delta_Y = 0;

        return false;

    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public boolean scrolled(int amount) {
        return false;
    }

}
