package com.welsanix.nebengine.application;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.nativeui.NativeUi;

/**
 * Keeps a stack of states; only the top one is updated, rendered and given input. The application
 * exits when the last state is popped.
 */
public abstract class BaseApplication implements ApplicationListener {

    private final NativeUi nativeUi;
    private final AdsProvider adsProvider;
    private final Array<BaseState> states = new Array<BaseState>();
    private InputMultiplexer inputMultiplexer;
    private boolean frozen;
    private int clampedFrames;
    private float maxDelta;

    public BaseApplication(NativeUi nativeUi, AdsProvider adsProvider) {
        this.nativeUi = nativeUi;
        this.adsProvider = adsProvider;
    }

    public NativeUi getNativeUi() {
        return nativeUi;
    }

    public AdsProvider getAdsManager() {
        return adsProvider;
    }

    @Override
    public void create() {
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    public void addInputProcessor(InputProcessor processor) {
        inputMultiplexer.addProcessor(processor);
    }

    public void pushState(BaseState state) {
        states.add(state);
        if (!state.initialized) {
            state.initialized = true;
            state.initializeState();
        }
        activate(state);
    }

    public void popState() {
        states.pop().dispose();
        if (states.isEmpty()) {
            Gdx.app.exit();
        } else {
            activate(states.peek());
        }
    }

    public void replaceState(BaseState state) {
        states.pop().dispose();
        pushState(state);
    }

    /**
     * The state itself gets input first; activateState adds its stage after it. One more frame is
     * asked for, so the new top state is drawn at once even with continuous rendering off.
     */
    private void activate(BaseState state) {
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(state);
        state.preActivateState();
        state.activateState();
        Gdx.graphics.requestRendering();
    }

    /**
     * Caps the frame delta at 1 / fps for the next frames, so a slow frame does not skip a fade.
     */
    public void clampFpsForNextFrames(int frames, int fps) {
        clampedFrames = frames;
        maxDelta = 1f / fps;
    }

    public void freezeState() {
        frozen = true;
    }

    public void unfreezeState() {
        frozen = false;
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        if (clampedFrames > 0) {
            clampedFrames--;
            delta = Math.min(delta, maxDelta);
        }
        if (frozen || states.isEmpty()) {
            return;
        }
        BaseState state = states.peek();
        state.updateState(delta);
        state.postUpdateState(delta);
        // A state popped or replaced during its update is disposed already, so it is not drawn.
        if (!states.contains(state, true)) {
            return;
        }
        state.renderState(delta);
        state.postRenderState(delta);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        if (!states.isEmpty()) {
            states.peek().resumeState();
        }
    }

    @Override
    public void dispose() {
        for (BaseState state : states) {
            state.dispose();
        }
    }

    public void postRunnable(Runnable runnable) {
        Gdx.app.postRunnable(runnable);
    }

    public void enableContinousRendering() {
        Gdx.graphics.setContinuousRendering(true);
    }

    public void disableContinousRendering() {
        Gdx.graphics.setContinuousRendering(false);
    }

    public boolean isContinousRendering() {
        return Gdx.graphics.isContinuousRendering();
    }
}
