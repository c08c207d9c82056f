package youcan.reader.common;

import com.tortemex.openbook.stats.StatisticsReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ScratchTmpTest {
	@Test
	public void t() throws Exception {
		standin.StandInServer.start();
		StatisticsReporter.initialize(RuntimeEnvironment.getApplication());
		System.out.println("KEY " + StatisticsReporter.userKey + " " + StatisticsReporter.getScreenSize() + " " + StatisticsReporter.softVersion);
		System.out.println("DIR " + com.tortemex.openbook.config.AppConfig.bookDir);
		try { System.out.println("LOGIN " + new LoginService().login()); } catch (LoginException e) { e.printStackTrace(System.out); }
	}
}
