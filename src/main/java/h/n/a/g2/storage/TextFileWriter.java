/*
 * Writes text files into the app's private files directory. The constructor fixes the directory
 * path, creating it if absent and showing a toast if creation fails. writeFile overwrites a named
 * file there. quote wraps a value in double quotes for use in that text.
 */
package h.n.a.g2.storage;

import android.content.Context;
import android.widget.Toast;

import com.solrerel.advogadoag.R;

import app.database.DatabaseManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class TextFileWriter {

	public DatabaseManager database;
	public String directory;

	public TextFileWriter(Context context) {

		database = DatabaseManager.getInstance(context);

		// The path ends with a separator; new File(directory, filename) accepts it either way.
		directory = context.getFilesDir() + File.separator;
		File filedir = new File(directory);
		if (!filedir.exists()) {
			boolean seCriouFolder = filedir.mkdirs();
			if (!seCriouFolder) {
				String avisoFolderFoto = context
						.getText(R.string.erro_criacao_folder_foto).toString()
						+ directory;
				Toast.makeText(context, avisoFolderFoto, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Null becomes two bare quote characters. Only \n is removed, while \r and embedded quotes are
	 * kept, so "a\nb" becomes "ab" in quotes.
	 */
	public final String quote(String value) {
		if (value == null) {
			value = "";
		}
		return "\"" + value.replace("\n", "") + "\"";
	}

	/**
	 * Grava o conteudo no arquivo indicado, dentro da pasta de arquivos do
	 * app, com a codificacao ISO-8859-1.
	 * 
	 * @param filename nome do arquivo
	 * @param value conteudo a gravar
	 * @return true se o arquivo foi gravado
	 */
	public final boolean writeFile(String filename, String value) {

		// The result stays true unless opening, writing, flushing or closing throws an
		// IOException. FileNotFoundException is caught first because it is a subclass.
		boolean result = true;

		Writer out = null;
		try {
			File file = new File(directory, filename);
			// FileOutputStream without the append flag truncates an existing file. Characters that
			// ISO-8859-1 cannot encode are written as the encoder's replacement byte.
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file), "ISO-8859-1"));

			out.append(value);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			// The finally block flushes and closes even after a failed append, so the stream is
			// released. A failure there also turns the result false.
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					result = false;
				}
			}
		}
		return result;
	}

}
