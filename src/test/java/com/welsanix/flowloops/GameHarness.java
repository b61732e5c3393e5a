package com.welsanix.flowloops;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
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
import org.junit.After;
import org.junit.Before;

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
    private Thread loop;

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

    @After
    public void stopGame() throws InterruptedException {
        onGl(() -> { Gdx.app.exit(); return null; });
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
        return onGl(() -> find(stage().getRoot(), text));
    }

    private Actor find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
                return group;
            }
            Actor found = actor instanceof Group ? find((Group) actor, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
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
