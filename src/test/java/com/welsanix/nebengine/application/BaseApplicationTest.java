/*
 * Checks BaseApplication's state stack and frame loop without a real backend. Gdx.app, Gdx.input
 * and Gdx.graphics are proxies from fake that log exit and requestRendering calls, capture the
 * InputMultiplexer the application installs, and return delta as the frame time. Each TestState
 * writes its lifecycle calls to the same log. drain hands over the log and empties it, so each
 * assertion sees only the calls made since the previous one.
 */
package com.welsanix.nebengine.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class BaseApplicationTest {

    /**
     * Shared by the fakes and every TestState, so calls from both appear in a single order.
     */
    private final List<String> log = new ArrayList<>();
    private float delta;
    private InputMultiplexer input;
    /**
     * An empty anonymous subclass, with null passed for both constructor arguments.
     */
    private final BaseApplication app = new BaseApplication(null, null) {
    };

    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type) {
        // Any method not listed here returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            switch (m.getName()) {
                case "exit": log.add("exit"); return null;
                case "requestRendering": log.add("requestRendering"); return null;
                case "setInputProcessor": input = (InputMultiplexer) args[0]; return null;
                case "getDeltaTime": return delta;
                default: return null;
            }
        });
    }

    private class TestState extends BaseState {
        final String name;

        TestState(String name) {
            super(app);
            this.name = name;
        }

        @Override public void initializeState() { log.add("init " + name); }
        @Override public void preActivateState() { log.add("preActivate " + name); }
        @Override public void activateState() { log.add("activate " + name); }
        @Override public void updateState(float d) { log.add("update " + name + " " + d); }
        @Override public void postUpdateState(float d) { log.add("postUpdate " + name); }
        @Override public void renderState(float d) { log.add("render " + name); }
        @Override public void postRenderState(float d) { log.add("postRender " + name); }
        @Override public void resumeState() { log.add("resume " + name); }
        @Override public void dispose() { log.add("dispose " + name); }
    }

    @Before
    public void setUp() {
        Gdx.app = fake(Application.class);
        Gdx.input = fake(Input.class);
        Gdx.graphics = fake(Graphics.class);
        // create runs after the fakes are set, so the setInputProcessor call is captured.
        app.create();
    }

    private List<String> drain() {
        List<String> copy = new ArrayList<>(log);
        log.clear();
        return copy;
    }

    @Test
    public void stackInitialisesOnceActivatesAndExitsOnLastPop() {
        TestState a = new TestState("A");
        app.pushState(a);
        // A push initialises the state, activates it, makes it the input processor and asks for a
        // render.
        assertEquals(List.of("init A", "preActivate A", "activate A", "requestRendering"), drain());
        assertSame(a, input.getProcessors().first());

        app.pushState(new TestState("B"));
        app.popState();
        // The pop disposes B and activates A again without a second init, and the multiplexer
        // holds only A.
        assertEquals(List.of("init B", "preActivate B", "activate B", "requestRendering", "dispose B", "preActivate A", "activate A", "requestRendering"), drain());
        assertSame(a, input.getProcessors().first());
        assertEquals(1, input.size());

        app.replaceState(new TestState("C"));
        app.resume();
        // replaceState disposes A before C is initialised, and resume reaches only the top state.
        assertEquals(List.of("dispose A", "init C", "preActivate C", "activate C", "requestRendering", "resume C"), drain());

        app.popState();
        // Popping the last state exits the application.
        assertEquals(List.of("dispose C", "exit"), drain());
    }

    @Test
    public void renderRunsTopStateUnlessFrozenWithCappedDelta() {
        app.pushState(new TestState("A"));
        drain();
        delta = 0.5f;
        // The clamp is set before freezing, so this frame shows only that a frozen state is
        // neither updated nor drawn.
        app.clampFpsForNextFrames(1, 10);
        app.freezeState();
        app.render();
        assertTrue(log.isEmpty());

        app.unfreezeState();
        // clampFpsForNextFrames(1, 10) caps one frame's delta at 1 / 10 s: the first render gets
        // 0.1 instead of 0.5, and the second gets the full 0.5.
        app.clampFpsForNextFrames(1, 10);
        app.render();
        app.render();
        assertEquals(List.of("update A 0.1", "postUpdate A", "render A", "postRender A",
                "update A 0.5", "postUpdate A", "render A", "postRender A"), drain());

        app.pushState(new TestState("B") {
            @Override public void updateState(float d) { app.popState(); }
        });
        drain();
        app.render();
        // After B pops itself, A is activated at once and B still gets its postUpdate, but nothing
        // renders in this frame.
        assertEquals("a state popped in its update is not drawn", List.of("dispose B", "preActivate A", "activate A", "requestRendering", "postUpdate B"), drain());
    }
}
