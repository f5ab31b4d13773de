/*
 * Names the bundled SQLite file, used both as the asset to copy and as the on-device database
 * name.
 */
package beldaria.nforgr.eatlife.data;

public class DbConfig {

    public static String databaseName = "quotes.sqlite";

}
