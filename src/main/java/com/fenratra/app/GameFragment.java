/*
 * Hosts a tile board game and lets an active account claim the game's coin reward by submitting a
 * score. onCreateView first loads the account, the app version and a score token, then initViews
 * wires the board, buttons and reward status text, which read those values. GameController reports
 * state changes back through onGameStateChanged, which shows a win or game-over panel and sets
 * whether the confirm button is visible. The board, undo board, scores and game states are written
 * to default shared preferences in onPause and read back in onResume, which replaces the new game
 * started when the view was created.
 */
package com.fenratra.app;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratra.ixu.component.MyTextView;
import com.fenratra.ixu.dialog2.LoadingDialog;
import com.fenratra.ixu.game.GameController;
import com.fenratra.ixu.game.GameState;
import com.fenratra.ixu.game.GameStateListener;
import com.fenratra.ixu.game.GameView;
import com.fenratra.ixu.game.Tile;
import com.fenratra.ixu.touch.ScoreTracker;
import com.fenratra.ixu.touch.SwipeTouchListener;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.Balance;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.ToastHelper;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GameFragment extends android.support.v4.app.Fragment implements GameStateListener {
    /**
     * Built once per view creation from the current game id and reused for every submit from this
     * view.
     */
    protected String scoreToken;
    GameController gameController;

    private ScoreTracker scoreDisplay;

    private ImageButton resetButton;

    private ImageButton undoButton;
    private TextView confirmButton;

    private TextView scoreText;

    private TextView highScoreText;

    private GameView gameView;
    private TextView winStatusText;
    private LinearLayout winLayout;
    private MyTextView gameStatusText;

    /**
     * Assigned in onCreateView before loadAccountData, which reads the game info through it.
     */
    MainActivity mainActivity;
    protected UserProfile account;
    protected String version;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_game, container, false);
        mainActivity = (MainActivity) getActivity();
        // Must run before initViews, which reads account status and the game info.
        loadAccountData();
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        scoreDisplay = new ScoreTracker(getActivity());
        resetButton = (ImageButton) v.findViewById(R.id.ib_reset);
        undoButton = (ImageButton) v.findViewById(R.id.ib_undo);
        confirmButton = (TextView) v.findViewById(R.id.myTextViewConfirm);
        winStatusText = (TextView) v.findViewById(R.id.myTextViewWinStatus);
        winLayout = (LinearLayout) v.findViewById(R.id.myLayoutWinLl);
        scoreText = (TextView) v.findViewById(R.id.tv_score);
        highScoreText = (TextView) v.findViewById(R.id.tv_highscore);
        gameView = (GameView) v.findViewById(R.id.myGameview);
        gameController = new GameController(getActivity());

        scoreDisplay.bindViews(scoreText, highScoreText);
        gameController.setView(gameView);
        gameController.setScoreTracker(scoreDisplay);
        gameController.setListener(this);
        // Starts a fresh board; onResume then calls restoreGame, which overwrites every cell that
        // has a saved value.
        gameController.newGame();

        // Swipe gestures on gameView are passed to gameController.
        SwipeTouchListener swipeListener = new SwipeTouchListener();
        swipeListener.setView(gameView);
        swipeListener.setListener(gameController);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameController.newGame();
            }
        });
        // Returning true consumes the long press, so holding reset does not also start a new game.
        resetButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameController.undo();
            }
        });
        // Same as for reset: a long press on undo is consumed and does not undo.
        undoButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        gameStatusText = (MyTextView) v.findViewById(R.id.myTextViewGameStatus);

        // Confirm is visible only for an active account whose game info exists with status 0; the
        // status text then shows the reward coin count.
        if (account.getStatus() == 1) {// account active
            if (mainActivity.getGameInfo() != null && mainActivity.getGameInfo().getStatus() == 0) {
                gameStatusText.setText(getString(R.string.msg_game_available)
                        + " " + mainActivity.getGameInfo().getRewardCoin() + " " + getString(R.string.coins));
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                gameStatusText.setText(getString(R.string.msg_game_out_of_service));
                confirmButton.setVisibility(View.INVISIBLE);
            }
        } else {
            gameStatusText.setText(getString(R.string.account_not_acvite));
            confirmButton.setVisibility(View.INVISIBLE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting also requires active status at the moment of the tap, whatever the
                // button's visibility.
                if (account.getStatus() == 1) {// account active
                    submitScore();
                }
            }
        });

    }

    private void loadAccountData() {
        account = UserPrefs.getUser(getActivity());
        try {
            version = AppUtils.getVersion(getActivity());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package version cannot be read, a fixed default is sent with the score.
            version = "1.0.1";
        }
        // Uses the game id read now, so a later change to the game info is not seen until the view
        // is created again.
        scoreToken = RequestEncryptor.submitScoreData(mainActivity, mainActivity.getGameInfo().getId());
    }

    final void submitScore() {
        // Both callbacks cancel this dialog first, on success or on failure.
        LoadingDialog.show(mainActivity, getString(R.string.msg_connecting));
        RemoteServicesProvider.obtainServices(false).submitScore(version,
                scoreToken, new Callback<Object>() {
                    @Override
                    public void success(Object responseObject, Response response) {
                        LoadingDialog.cancel();
                        // The response object is turned back into JSON with Gson, then parsed for
                        // its success flag, and its data field is decrypted and parsed into a
                        // balance.
                        String json = new Gson().toJson(responseObject);
                        Logger.logDebug("Fuck", json);
                        boolean isSuccess;
                        try {
                            isSuccess = ResponseParser.isSuccess(json);
                            String played_data = ResponseParser.parseData(json);
                            String des = UrlSafeCrypto.decryptUrlSafe(played_data);
                            // The balance is parsed before isSuccess is checked, so bad data on a
                            // failed response ends in a catch and shows the same retry toast.
                            Balance balance = ResponseParser.parseGoldResult(des);
                            Logger.logDebug("Des", des);
                            if (isSuccess) {
                                // The gold returned in the balance replaces the stored account
                                // gold and is saved right away.
                                account.setGold(balance.getGold());
                                UserPrefs.saveUser(mainActivity, account);

                                ToastHelper.getInstance(mainActivity).showToast(
                                        getString(R.string.msg_app_get_coin_success_part_1)
                                                + " "
                                                + mainActivity.getGameInfo().getRewardCoin() + getString(R.string.coins)
                                );
                                // The reward is set to zero only after the toast has shown the
                                // amount claimed; the game info is then refreshed and a new game
                                // starts.
                                mainActivity.getGameInfo().setRewardCoin(0);
                                mainActivity.refreshGameInfo();
                                gameController.newGame();
                            } else {
                                ToastHelper.getInstance(mainActivity).showToast(
                                        getString(R.string.msg_unsuccess_try_again));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastHelper.getInstance(mainActivity).showToast(
                                    getString(R.string.msg_unsuccess_try_again));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.getInstance(mainActivity).showToast(getString(R.string.msg_unsuccess_try_again));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LoadingDialog.cancel();
                        ToastHelper.getInstance(mainActivity).showToast(getString(R.string.connection_lost));
                    }
                });
    }

    /**
     * Writes each cell under the key "x y", for example a tile of value 4 at [1][2] stored as "1
     * 2" = 4, with 0 for an empty cell; undo cells use the same key with the undo prefix.
     */
    private void save() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        Tile[][] gameState = gameController.getBoard().getTiles();
        Tile[][] undoGameState = gameController.getBoard().getUndoTiles();

        for (int xx = 0; xx < gameState.length; xx++) {
            // Takes the row length from the first column, so both the board and the undo board
            // must be rectangular with the same shape.
            for (int yy = 0; yy < gameState[0].length; yy++) {
                if (gameState[xx][yy] != null) {
                    editor.putInt(xx + " " + yy, gameState[xx][yy].getValue());
                } else {
                    editor.putInt(xx + " " + yy, 0);
                }

                if (undoGameState[xx][yy] != null) {
                    editor.putInt("savegame.undo" + xx + " " + yy, undoGameState[xx][yy].getValue());
                } else {
                    editor.putInt("savegame.undo" + xx + " " + yy, 0);
                }
            }
        }
        editor.putLong("savegame.score", gameController.getScore());
        editor.putLong("savegame.undoscore", gameController.getUndoScore());
        editor.putBoolean("savegame.canundo", gameController.canUndo());
        editor.putString("savegame.gamestate", gameController.getGameState().name());
        editor.putString("savegame.undogamestate", gameController.getUndoGameState().name());
        // commit writes synchronously, so the state is stored before onPause continues.
        editor.commit();
    }

    /**
     * Resets the view, then copies saved cells into the controller's board and undo arrays in
     * place, and copies back the scores and states.
     */
    private void restoreGame() {
        gameView.reset();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        for (int xx = 0; xx < gameController.getBoard().getTiles().length; xx++) {
            for (int yy = 0; yy < gameController.getBoard().getTiles()[0].length; yy++) {
                // -1 means nothing was saved for this cell
                int value = settings.getInt(xx + " " + yy, -1);
                // A positive value makes a new tile and 0 clears the cell; a missing key (-1)
                // leaves the cell as newGame set it.
                if (value > 0) {
                    gameController.getBoard().getTiles()[xx][yy] = new Tile(xx, yy, value);
                } else if (value == 0) {
                    gameController.getBoard().getTiles()[xx][yy] = null;
                }

                value = settings.getInt("savegame.undo" + xx + " " + yy, -1);
                if (value > 0) {
                    gameController.getBoard().getUndoTiles()[xx][yy] = new Tile(xx, yy, value);
                } else if (value == 0) {
                    gameController.getBoard().getUndoTiles()[xx][yy] = null;
                }
            }
        }

        gameController.setScore(settings.getLong("savegame.score", 0));
        gameController.setUndoScore(settings.getLong("savegame.undoscore", 0));
        // If nothing was saved, the controller's current undo flag stays as it is.
        gameController.setCanUndo(settings.getBoolean("savegame.canundo", gameController.canUndo()));
        try {
            // valueOf throws IllegalArgumentException for a stored name that is not a GameState
            // constant, and the state then falls back to NORMAL.
            gameController.setGameState(GameState.valueOf(settings.getString("savegame.gamestate",
                    GameState.NORMAL.name())));
        } catch (IllegalArgumentException e) {
            gameController.setGameState(GameState.NORMAL);
        }
        try {
            gameController.setUndoGameState(GameState.valueOf(settings.getString("savegame.undogamestate",
                    GameState.NORMAL.name())));
        } catch (IllegalArgumentException e) {
            gameController.setUndoGameState(GameState.NORMAL);
        }

        // Called after all setters so the view shows the restored board and state together.
        gameController.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreGame();
    }

    @Override
    public void onPause() {
        // gameController is created only in initViews, so save is skipped when no view was ever
        // built.
        if (gameController!=null){
            save();
        }
        super.onPause();
    }

    @Override
    public void onGameStateChanged(GameState state) {
        // WON and ENLESS_WON both show the win panel. LOST shows game over and hides confirm. Any
        // other state hides the panel.
        if (state != GameState.WON && state != GameState.ENLESS_WON) {
            if (state == GameState.LOST) {
                winLayout.setVisibility(View.VISIBLE);
                winStatusText.setText(R.string.game_over);
                confirmButton.setVisibility(View.INVISIBLE);
            } else {
                winLayout.setVisibility(View.GONE);
            }
        } else {
            winLayout.setVisibility(View.VISIBLE);
            winStatusText.setText(R.string.you_win);
            // On a win, confirm depends only on game status 0; the account status is not checked
            // here.
            if (mainActivity.getGameInfo().getStatus() == 0) {
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
