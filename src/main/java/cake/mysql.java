/*
 * Wraps one JDBC connection to MySQL that open makes on first use and reuses, opening a new one
 * only when none exists or the old one was closed. query, insert and gettopcookies each get their
 * connection through open. gettopcookies formats rows with the Top-layout setting from sm, so
 * sm.setup must have run first.
 */
package cake;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * The MySQL database that holds the Cake and Cake_Handler tables.
 */
public class mysql {

	String url;
	String username;
	String password;
	Connection connection;

	public mysql(String ip, String port, String database, String username, String password) {
		this.url = "jdbc:mysql://" + ip + ":" + port + "/" + database;
		this.username = username;
		this.password = password;
	}

	// Gives the connection, or null when none can be made.
	public Connection open() {
		try {
			if (connection == null || connection.isClosed())
				connection = DriverManager.getConnection(url, username, password);
			return connection;
		} catch (SQLException e) {
			return null;
		}
	}

	// A SELECT gives its rows; any other statement is run and gives null.
	public ResultSet query(String sql) throws SQLException {
		Statement st = open().createStatement();
		// execute is true only when the statement produced rows; the statement stays open then,
		// because closing a JDBC statement also closes its result set.
		if (st.execute(sql))
			return st.getResultSet();
		st.close();
		return null;
	}

	public void insert(String table, String[] columns, Object[] values) throws SQLException {
		// One placeholder per column, so three columns give "?, ?, ?"; each value is bound as text
		// by position, so values must line up with columns.
		String marks = String.join(", ", Collections.nCopies(columns.length, "?"));
		try (PreparedStatement ps = open().prepareStatement("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES (" + marks + ")")) {
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, String.valueOf(values[i]));
			ps.executeUpdate();
		}
	}

	// The first top players by cakes, each line made from Top-layout.
	public String[] gettopcookies(int top) throws SQLException {
		List<String> lines = new ArrayList<>();
		try (PreparedStatement ps = open().prepareStatement("SELECT UUID, cakes FROM Cake ORDER BY cakes DESC LIMIT ?")) {
			ps.setInt(1, top);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String name = Bukkit.getOfflinePlayer(UUID.fromString(rs.getString("UUID"))).getName();
				// <number> is lines.size() + 1, so the first row gets 1 and the second gets 2; a
				// player with no known name shows as "null", and each & becomes §.
				lines.add(sm.getInstance().getConfig().getString("Top-layout").replace("<name>", String.valueOf(name)).replace("<value>", String.valueOf(rs.getLong("cakes"))).replace("<number>", String.valueOf(lines.size() + 1)).replaceAll("&", "§"));
			}
		}
		return lines.toArray(new String[0]);
	}
}
