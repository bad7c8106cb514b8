package com.gallavik.scoreboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gallavik.capitalquiz.R;
import com.gallavik.capitalquiz.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Runs the board against the stand-in server, stubs/ScoreBoardServer.java.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {

	private Process server;
	private ScoreBoardActivity board;

	@Test
	public void pagesThroughTheLevelsScores() throws Exception {
		startServerWithScores(7);
		ScoreBoardUtil.insertScore(new Score("other level", 2, ScoreBoardUtil.encode(1, 10), "", "0"), new PageInfo());
		open(new Intent().putExtra("level", 1));
		assertRow(1, "  1", "player1", "11", "10");
		assertRow(5, "  5", "player5", "15", "10");

		click(R.id.scroeboard_button_next);
		assertRow(1, "  6", "player6", "16", "10");
		assertRow(2, "  7", "player7", "17", "10");
		assertRow(3, "", "", "", "");
		click(R.id.scroeboard_button_pre);
		assertRow(5, "  5", "player5", "15", "10");
		click(R.id.scroeboard_button_pre);
		assertEquals(1, board.pageInfo.current_page);
		assertRow(1, "  1", "player1", "11", "10");
	}

	@Test
	public void committingStoresANamedScoreAndShowsItsPage() throws Exception {
		startServerWithScores(6);
		// As OnePlayerActivity sends it: 9 in 15 seconds ranks after 10 in 15 seconds.
		Intent commit = new Intent().putExtra("update", true).putExtra("mark", ScoreBoardUtil.encode(15, 9)).putExtra("level", 1);
		answerNameDialog(commit, "Ann", AlertDialog.BUTTON_POSITIVE);
		settle();
		assertRow(1, "  6", "Ann", "15", "9");
		assertRow(2, "  7", "player6", "16", "10");
		assertEquals(2, board.pageInfo.current_page);

		answerNameDialog(commit, "  ", AlertDialog.BUTTON_POSITIVE);
		assertEquals(7, ScoreBoardUtil.getAllScores().size());
		assertRow(1, "", "", "", "");

		answerNameDialog(commit, "", AlertDialog.BUTTON_NEGATIVE);
		settle();
		assertRow(1, "  1", "player1", "11", "10");
	}

	@Test
	public void failedTriesKeepWhatTheTableShowed() throws Exception {
		startServerWithScores(1);
		open(new Intent().putExtra("level", 1));
		stopServer();
		click(R.id.scroeboard_button_next);
		assertRow(1, "  1", "player1", "11", "10");
		assertEquals(1, board.pageInfo.current_page);
		AlertDialog problem = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("NewWork Problem", shadowOf(problem).getTitle().toString());
		assertTrue(problem.isShowing());
		problem.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(problem.isShowing());
		assertRow(1, "  1", "player1", "11", "10");

		open(new Intent().putExtra("level", 1));
		assertRow(1, "", "", "", "");
	}

	@Test
	public void anAnswerThatArrivesInPiecesIsReadWhole() throws Exception {
		TestSupport.freshApp();
		byte[] body = ("<scores><score><index>1</index><username>Zo\u00eb</username><level>1</level><mark>" + ScoreBoardUtil.encode(12, 10)
				+ "</mark><date>d</date><nationality>0</nationality><gametype>CapitalQuiz</gametype></score></scores>").getBytes(StandardCharsets.UTF_8);
		// The second packet starts inside the name's last letter.
		int cut = new String(body, StandardCharsets.ISO_8859_1).indexOf('\u00c3') + 1;
		try (ServerSocket listener = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket client = listener.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
					while (!request.readLine().isEmpty()) {
					}
					OutputStream out = client.getOutputStream();
					out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
					out.write(body, 0, cut);
					out.flush();
					Thread.sleep(300);
					out.write(body, cut, body.length - cut);
				} catch (Exception e) {
				}
			}).start();
			open(new Intent().putExtra("level", 1));
		}
		assertRow(1, "  1", "Zo\u00eb", "12", "10");
	}

	/** Starts the stand-in and sends it scores of 10 at level 1, by player1 in 11 s, player2 in 12 s... */
	private void startServerWithScores(int count) throws Exception {
		TestSupport.freshApp();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreBoardServer.java").redirectErrorStream(true).start();
		assertNotNull("the stand-in did not start", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
		for (int i = 1; i <= count; i++) {
			ScoreBoardUtil.insertScore(new Score("player" + i, 1, ScoreBoardUtil.encode(10 + i, 10), "", "0"), new PageInfo());
		}
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	private void open(Intent intent) throws Exception {
		board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
		settle();
	}

	private void answerNameDialog(Intent intent, String name, int button) {
		board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) throws Exception {
		board.findViewById(id).performClick();
		settle();
	}

	/** Waits for the background task to close its progress dialog and hand over its scores. */
	private void settle() throws Exception {
		for (int i = 0; i < 400 && board.progress_dialog.isShowing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("still loading", board.progress_dialog.isShowing());
		// The scores are handed over just after the dialog is closed.
		Thread.sleep(250);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertRow(int row, String... cells) {
		TableRow tableRow = (TableRow) ((TableLayout) board.findViewById(R.id.scroeboard_table)).getChildAt(row);
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			shown[i] = ((TextView) tableRow.getChildAt(i)).getText().toString();
		}
		assertArrayEquals(cells, shown);
	}
}
