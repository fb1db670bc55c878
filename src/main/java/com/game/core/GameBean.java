/*
 * Holds the state shared across the game as the application object. initManagers builds the screen
 * factories, resource pool, input and connection objects, and sets currentState to -1 with
 * requestedState 2, so the controller's first loop pass switches to screen 2. appContext must be
 * set beforehand because initManagers reads its resources.
 */
package com.game.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.Random;
import java.util.concurrent.ConcurrentSkipListMap;

import config.GameConfig;

import manager.ChatLog;
import manager.ResourcePool;

import game.net.ConnectionTask;
import game.net.InputManager;

import app.game.GameScreen;
import app.game.ScreenMetrics;

import util.GameSettings;
import game.scene.HueUtils;

public class GameBean extends Application {
	public boolean active;
	public Context appContext;
	public GameSettings settings;
	public int textSize;
	public ConcurrentSkipListMap sessionMap;
	public int userColor;
	public Handler mainHandler;
	public String deviceModel;
	public ResourcePool resourceManager;
	public ChatLog primaryFactory;
	public ChatLog secondaryFactory;
	public InputManager inputManager;
	public ScreenMetrics screenMetrics;
	public ConnectionTask roomServer;
	public ConnectionTask tempStore;
	public String stringTag;
	public int currentState;
	public int requestedState;
	public String userName;
	public String hostAddress;
	public boolean inputShown;

	public GameBean() {
		this.deviceModel = "";
		// The value -1 means no screen is current yet, and the loop treats it as a pending switch.
		this.currentState = -1;
	}

	public final void initManagers() {
		this.currentState = -1;
		this.requestedState = 2;
		this.screenMetrics = new ScreenMetrics();
		this.primaryFactory = new ChatLog(this, 1);
		this.secondaryFactory = new ChatLog(this, 0);
		this.resourceManager = new ResourcePool(this);
		this.inputManager = new InputManager();
		this.roomServer = new ConnectionTask(this);
		this.tempStore = new ConnectionTask();
		new GameConfig(this.appContext.getResources());
		// Calling initDeviceState before this resets its colour to 0; call it after to keep the
		// colour.
		this.userColor = 0;
	}

	public final void initDeviceState() {
		this.deviceModel = Build.MODEL;
		// nextFloat gives a hue in [0, 1), so each run starts with a random colour.
		this.userColor = HueUtils.hueToColor(new Random().nextFloat());
		this.sessionMap = new ConcurrentSkipListMap();
		this.textSize = 50;
	}

	/**
	 * Before any switch, this asks the factory for screen -1.
	 */
	public final GameScreen getCurrentScene() {
		return this.primaryFactory.getScreen(this.currentState);
	}
}
