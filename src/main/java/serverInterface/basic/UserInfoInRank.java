/*
 * Holds one leaderboard entry: setting writes user id, name, score and position together, and the
 * getters read them back unchanged.
 */
package serverInterface.basic;

public class UserInfoInRank {
	protected String userid;
	protected String username;
	protected int score;
	protected int rankPosition;

	public void setting(String userid, String username, int score, int pos) {
		this.userid = userid;
		this.username = username;
		this.score = score;
		this.rankPosition = pos;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public int getRankPosition() {
		return rankPosition;
	}

	public int getScore() {
		return score;
	}
}
