package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
 * Stand-in for the game's activity server (the MIDlet property activity_send_cs_interface), which
 * SummerActivity.checkMissionFinishedOrNot asks on the victory screen:
 *   GET <any path>?userid=..&game_name=..&big_emigrated_num=B&small_emigrated_num=S
 * answers {"code":1} (mission finished) when stage (B-1)*9+S is one of the stages it was started
 * with, else {"code":0}.
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.ActivityServer -Dexec.args="PORT STAGE..."
 */
public class ActivityServer {

	public static void main(String[] args) throws IOException {
		Set<Integer> stages = new HashSet<>();
		for (int i = 1; i < args.length; i++) {
			stages.add(Integer.valueOf(args[i]));
		}
		start(Integer.parseInt(args[0]), stages);
	}

	public static HttpServer start(int port, Set<Integer> finishedStages) throws IOException {
		return LocalServer.start(port, exchange -> {
			Map<String, String> q = LocalServer.query(exchange);
			int code = 0;
			try {
				int stage = (Integer.parseInt(q.get("big_emigrated_num")) - 1) * 9
						+ Integer.parseInt(q.get("small_emigrated_num"));
				code = finishedStages.contains(stage) ? 1 : 0;
			} catch (NumberFormatException e) {
				// no stage named: not finished
			}
			LocalServer.answer(exchange, 200, "{\"code\":" + code + "}");
		});
	}
}
