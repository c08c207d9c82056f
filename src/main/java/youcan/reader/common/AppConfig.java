package youcan.reader.common;

/**
 * The name LoginTask uses for {@link com.tortemex.openbook.config.AppConfig}.
 */
public final class AppConfig extends com.tortemex.openbook.config.AppConfig {
}
