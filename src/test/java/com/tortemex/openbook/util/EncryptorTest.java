/*
 * Checks FormatUtils.convertHtml2Text on a VIP chapter that is not paid. The XHTML chapter is
 * turned into text but stored only encrypted, in a file named like the text file with "$" added.
 * The result joins the title and that file's length with "&&". decryptFile then writes the plain
 * text to the file name without "$".
 */
package com.tortemex.openbook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.tortemex.openbook.datas.EpubVipId;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class EncryptorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unpaidVipChapterIsKeptEncryptedUntilDecrypted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// "1": VIP chapters of book 7 are encrypted; chapter 7-2 is not paid
		context.getSharedPreferences("is_serializing7", 0).edit().putString("7", "1").commit();
		File html = tmp.newFile("chapter2.xhtml");
		Files.write(html.toPath(), "<title>第二章</title>\n<p>星图上的航线</p>\n"
				.getBytes(StandardCharsets.UTF_8));
		File txt = new File(tmp.getRoot(), "chapter2.txt");
		EpubVipId vip = new EpubVipId();
		vip.setBookId("7");
		vip.setChapterId("7-2");

		String titleAndSize = FormatUtils.convertHtml2Text(context, txt, html.getPath(), true, "7", vip);

		File encrypted = new File(txt.getPath() + "$");
		// No plain text file may be left before decryption.
		assertFalse(txt.exists());
		// The length in the result is that of the encrypted file, not of the plain text.
		assertEquals("第二章&&" + encrypted.length(), titleAndSize);
		// Only the paragraph, with PARA_PREFIX before it, is expected in the text; the title goes
		// only into the returned string.
		String plain = FormatUtils.PARA_PREFIX + "星图上的航线\n";
		// The chapter text must not appear in the stored bytes.
		assertFalse(new String(Files.readAllBytes(encrypted.toPath()), StandardCharsets.UTF_8).contains("星图"));

		FormatUtils.decryptFile(encrypted.getPath());
		assertEquals(plain, new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
	}
}
