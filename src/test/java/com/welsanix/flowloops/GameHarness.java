package com.welsanix.flowloops;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.welsanix.flowloops.ads.BannerAdsStandIn;
import com.welsanix.flowloops.ads.InterstitialAdsStandIn;
import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.application.State;
import com.welsanix.nebengine.nativeui.ClickListener;
import com.welsanix.nebengine.nativeui.NativeUi;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.lwjgl.system.linux.X11;

/**
 * Runs the real Application in a 480x800 LWJGL3 window (under Xvfb) with a recording NativeUi
 * double and preferences in a temporary folder; a new game for every test.
 */
public abstract class GameHarness {

    /** Native calls, e.g. "openGooglePlay [com.welsanix.flowloops]". */
    protected final List<String> calls = new ArrayList<>();
    /** Answers by method name; for showQuestionBox the index of the listener to call (5, 6 or 7). */
    protected final Map<String, Object> answers = new HashMap<>();
    protected final BannerAdsStandIn banner = new BannerAdsStandIn();
    protected final InterstitialAdsStandIn interstitial = new InterstitialAdsStandIn();
    protected Application app;
    protected File prefs;
    protected Thread loop;

    static {
        // Keeps one X connection open, so Xvfb does not reset between games (GLFW may then fail to start).
        X11.nXOpenDisplay(0);
    }

    protected final NativeUi nativeUi = (NativeUi) Proxy.newProxyInstance(NativeUi.class.getClassLoader(),
            new Class<?>[]{NativeUi.class}, (proxy, method, args) -> {
                String name = method.getName();
                synchronized (calls) {
                    calls.add(name + (name.startsWith("show") ? " " + args[1] : args == null ? "" : " " + List.of(args)));
                }
                Object answer = answers.get(name);
                if (name.equals("showQuestionBox") && answer != null && args[(Integer) answer] != null) {
                    ((ClickListener) args[(Integer) answer]).onClick();
                    return null;
                }
                return method.getReturnType() == boolean.class ? answer != null && (Boolean) answer : null;
            });

    @Before
    public void startGame() throws Exception {
        prefs = java.nio.file.Files.createTempDirectory("prefs").toFile();
        start();
    }

    /** Starts the game, with the preferences of an earlier run when there was one. */
    protected void start() {
        app = new Application(nativeUi, banner, interstitial);
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        config.disableAudio(true);
        config.setPreferencesConfig(prefs.getPath(), Files.FileType.Absolute);
        loop = new Thread(() -> new Lwjgl3Application(app, config));
        loop.start();
        waitFor(() -> true);
    }

    /** Ends the game, also when it has already quit. */
    @After
    public void stopGame() throws InterruptedException {
        Gdx.app.exit();
        loop.join(10000);
    }

    protected <T> T onGl(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        try {
            return future.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected void onGl(Runnable task) {
        onGl(() -> { task.run(); return null; });
    }

    protected void back() {
        onGl(() -> input().keyDown(Input.Keys.BACK));
    }

    /** Waits, letting frames run, until the condition holds on the game loop. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!(app.getProgressManager() != null && onGl(condition::getAsBoolean))) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected InputMultiplexer input() {
        return (InputMultiplexer) Gdx.input.getInputProcessor();
    }

    /** The top state: the first input processor (call on the game loop). */
    protected State top() {
        return (State) input().getProcessors().first();
    }

    protected <T extends State> T waitForState(Class<T> type) {
        waitFor(() -> type.isInstance(top()));
        return onGl(() -> type.cast(top()));
    }

    protected Stage stage() {
        return (Stage) input().getProcessors().peek();
    }

    /** The actor that holds a label with this text, e.g. a button. */
    protected Actor find(String text) {
        Actor label = find(a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
        return label == null ? null : label.getParent();
    }

    protected Actor find(Predicate<Actor> test) {
        return onGl(() -> actors(stage().getRoot()).filter(test).findFirst().orElse(null));
    }

    /** The texts of the top stage's labels in drawing order, joined by "|". */
    protected String texts() {
        return onGl(() -> actors(stage().getRoot()).filter(a -> a instanceof Label)
                .map(a -> ((Label) a).getText().toString()).collect(Collectors.joining("|")));
    }

    protected Stream<Actor> actors(Group group) {
        return Stream.of(group.getChildren().toArray()).flatMap(a -> a instanceof Group ? Stream.concat(Stream.of(a), actors((Group) a)) : Stream.of(a));
    }

    protected void click(String text) {
        Actor actor = find(text);
        assertTrue(text, actor != null);
        click(actor);
    }

    /** Presses and releases the middle of the actor at its screen coordinates. */
    protected void click(Actor actor) {
        onGl(() -> {
            Vector2 p = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            input().touchDown((int) p.x, (int) p.y, 0, 0);
            input().touchUp((int) p.x, (int) p.y, 0, 0);
            return null;
        });
    }

    protected List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
