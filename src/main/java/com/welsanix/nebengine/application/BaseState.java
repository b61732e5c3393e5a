package com.welsanix.nebengine.application;

import com.badlogic.gdx.InputAdapter;

/**
 * One screen of the application. It is the first input processor while it is on top of the stack.
 */
public abstract class BaseState extends InputAdapter {

    private final BaseApplication application;

    /**
     * Set by the application when the state is first pushed.
     */
    boolean initialized;

    public BaseState(BaseApplication application) {
        this.application = application;
    }

    public BaseApplication getApplication() {
        return application;
    }

    public void pushState(BaseState state) {
        application.pushState(state);
    }

    public void popState() {
        application.popState();
    }

    public abstract void initializeState();

    public void preActivateState() {
    }

    public abstract void activateState();

    public abstract void updateState(float delta);

    public void postUpdateState(float delta) {
    }

    public abstract void renderState(float delta);

    public void postRenderState(float delta) {
    }

    public void resumeState() {
    }

    public abstract void dispose();
}
