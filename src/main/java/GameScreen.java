/*
 * Reads a level's text file into TileMap and the actor lists, then runs the level frame by frame.
 * Each frame the hero ticks, then the enemies, then the effects; finished ones are taken out of
 * their own list and out of sprites, and the camera follows the hero. paint draws the visible
 * tiles, then the sprites in list order, then a status line. advanceLevel raises one gear slot,
 * saves, and loads the next level with the worn gear kept. Every frame waits for the canvas to
 * paint before it returns.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/** The game screen (MainCanvas.game): builds a level's world, ticks its actors and draws them. */
public final class GameScreen extends Screen {
    /** Tile colours: street, edges (1 to 8), scenery (9). */
    private static final int STREET = 0x585858, EDGE = 0x8C8C8C, SCENERY = 0x2C3450;

    /**
     * Builds the world of Level.levelId, or shows the menu when that level has no data. Mode 0
     * also takes off the worn gear; mode 1 keeps it.
     */
    public final void loadLevel(int mode) {
        // Level 1 reads "/level1.txt"; when there is no such resource, the old world is left as it
        // was.
        InputStream in = getClass().getResourceAsStream("/level" + Level.levelId + ".txt");
        if (in == null) {
            MainCanvas.menu.show(0);
            return;
        }
        Game.heroes.removeAllElements();
        Game.enemies.removeAllElements();
        Game.effects.removeAllElements();
        Game.sprites.removeAllElements();
        Game.projectiles.removeAllElements();
        Game.pickups.removeAllElements();
        Game.traps.removeAllElements();
        Game.bonuses.removeAllElements();
        Game.spawners.removeAllElements();
        try {
            // The file holds, in order: the column count, the row count, one digit per cell, the
            // stop count and the stops, the hero's x and y, then the enemy count and four numbers
            // for each enemy (x, y, mode, score).
            TileMap.columns = next(in);
            TileMap.cells = new byte[TileMap.columns * next(in)];
            for (int i = 0; i < TileMap.cells.length; i++) {
                // Each cell is one character, so its value is a single digit from 0 to 9.
                TileMap.cells[i] = (byte) (skip(in) - '0');
            }
            TileMap.stops = new int[next(in)];
            for (int i = 0; i < TileMap.stops.length; i++) {
                TileMap.stops[i] = next(in);
            }
            // Arguments are evaluated left to right, so x is read before y; the same holds for
            // each enemy's four numbers.
            Hero hero = new Hero(next(in), next(in));
            Game.heroes.addElement(hero);
            Game.sprites.addElement(hero);
            for (int i = next(in); i > 0; i--) {
                Enemy enemy = new Enemy(next(in), next(in), next(in), next(in));
                Game.enemies.addElement(enemy);
                Game.sprites.addElement(enemy);
            }
            in.close();
        } catch (IOException ex) {
            // A file that ends early also fails here, because skip throws an IOException.
            throw new RuntimeException("level " + Level.levelId + ": " + ex);
        }
        if (mode == 0) {
            Stats.counters[0] = 0;
            Stats.counters[1] = 0;
        }
        // A leftLimit of 80 puts the hero's left bound at 25.
        Level.stage = 0;
        Level.cameraX = 0;
        Level.cameraY = 0;
        Level.leftLimit = 80;
        Level.complete = false;
    }

    /** The next character of a level file outside white space and '#' comments. */
    private static int skip(InputStream in) throws IOException {
        int c = in.read();
        // The -1 returned at the end of the data is also below ' ', so it enters this loop and
        // throws; a '#' skips to the newline, which the read at the bottom of the loop then
        // passes.
        while (c <= ' ' || c == '#') {
            if (c == '#') {
                while (c >= 0 && c != '\n') {
                    c = in.read();
                }
            }
            if (c < 0) {
                throw new IOException("the data ends early");
            }
            c = in.read();
        }
        return c;
    }

    /** Reads the next whole number of a level file. */
    private static int next(InputStream in) throws IOException {
        int value = 0;
        // Digits are read until white space or the end of the data; "240 " gives 2, then 24, then
        // 240.
        for (int c = skip(in); c > ' '; c = in.read()) {
            value = value * 10 + c - '0';
        }
        return value;
    }

    /** Ends the level: the gear that it gives rises, and the save is written for the next one. */
    public final void advanceLevel() {
        // Levels take turns at raising the slots: level 1 raises slot 0, level 4 slot 3, and level
        // 5 slot 0 again.
        Level.slots[(Level.levelId - 1) % Level.slots.length]++;
        Level.levelId++;
        // The save holds five ints: the four slot levels, then the level to play next.
        Storage.write("save", new int[] {Level.slots[0], Level.slots[1], Level.slots[2], Level.slots[3], Level.levelId});
        loadLevel(1);
    }

    public final void tick() {
        this.frameCount++;
        if (MainCanvas.keys[13]) {
            MainCanvas.clearKeys();
            MainCanvas.menu.show(0);
            return;
        }
        ((Hero) Game.heroes.elementAt(0)).tick();
        for (int i = 0; i < Game.enemies.size(); i++) {
            Enemy enemy = (Enemy) Game.enemies.elementAt(i);
            enemy.tick();
            // A fallen enemy leaves at once, so that the next one to fall does not count it.
            if (enemy.finished && Game.enemies.removeElement(enemy)) {
                Game.sprites.removeElement(enemy);
                i--;
            }
        }
        // Going backwards means that removing at i does not shift the effects still waiting to
        // tick.
        for (int i = Game.effects.size() - 1; i >= 0; i--) {
            Effect effect = (Effect) Game.effects.elementAt(i);
            effect.tick();
            if (effect.finished) {
                Game.effects.removeElementAt(i);
                Game.sprites.removeElement(effect);
            }
        }
        // The camera follows the hero up to the current stop.
        Hero hero = (Hero) Game.heroes.elementAt(0);
        // The camera is centred on the hero and clamped between 0 and the current stop: on a 240
        // px screen, a hero at 150 gives 30, and a hero at 320 gives 200 when the stop is 200.
        Level.cameraX = Math.max(0, Math.min(hero.posX - Viewport.originX / 2, TileMap.stops[Level.stage]));
        // This keeps the hero's left bound 25 px to the right of the screen's left edge.
        Level.leftLimit = Level.cameraX + 80;

        this.requestRepaint(true);
        Screen.waitForPaint();
    }

    public final void paint(Graphics g) {
        for (int row = 0; row * 20 < height; row++) {
            for (int col = Level.cameraX / 40; col < TileMap.columns && col * 40 < Level.cameraX + width; col++) {
                int index = row * TileMap.columns + col;
                // Cells past the end of the map, such as rows below it, are drawn as scenery.
                int cell = index < TileMap.cells.length ? TileMap.cells[index] : 9;
                g.setColor(cell == 0 ? STREET : cell < 9 ? EDGE : SCENERY);
                g.fillRect(col * 40 - Level.cameraX, row * 20 - Level.cameraY, 40, 20);
            }
        }
        // Later sprites cover earlier ones, so the hero, added first, is drawn under the enemies.
        for (int i = 0; i < Game.sprites.size(); i++) {
            ((GameActor) Game.sprites.elementAt(i)).paint(g);
        }
        Hero hero = (Hero) Game.heroes.elementAt(0);
        TextStyle.PLAIN.draw(g, "Máu " + hero.health + "  Mạng " + hero.lives + "  Điểm " + hero.score, 3, 3, 0);
        Screen.drawSoftKey(g, 1, "Thoát");
    }
}
