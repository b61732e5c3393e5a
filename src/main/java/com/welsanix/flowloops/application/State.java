/*
 * Adds delayed transitions to the engine state. beginPopState and moveToNextState each start a
 * 0.5-second countdown that postUpdateState reduces by the frame delta. The pop happens in the
 * update step, but the push of the next state waits for postRenderState, so the current frame is
 * still drawn.
 */
package com.welsanix.flowloops.application;

import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.application.BaseState;

public abstract class State extends BaseState {

    private boolean popState;
    private float popStateIn;

    private State nextState;
    private float nextStateIn;

    public State(BaseApplication application) {
        super(application);
    }

    @Override
    public Application getApplication() {
        return (Application) super.getApplication();
    }

    public void beginPopState() {
        popState = true;
        popStateIn = 0.5f;
    }

    @Override
    public void preActivateState() {
        // Clearing a pending next state here lets a state that already pushed nextState be shown
        // again without pushing it a second time.
        nextState = null;
        nextStateIn = 0f;
    }

    public void moveToNextState(State nextState) {
        this.nextState = nextState;
        nextStateIn = 0.5f;
    }

    @Override public void postUpdateState(float delta) {
        if (nextState != null) {
            nextStateIn -= delta;
        }

        if (popState) {
            popStateIn -= delta;
            if (popStateIn <= 0f) {
                popState();
            }
        }
    }

    @Override public void postRenderState(float delta) {
        if (nextState != null && nextStateIn <= 0f) {
            pushState(nextState);
        }
    }

    public boolean isChangingState() {
        return popState || nextState != null;
    }
}
