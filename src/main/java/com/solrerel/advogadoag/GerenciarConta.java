package com.solrerel.advogadoag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.solrerel.advogadoag.component.EvtBusMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.database.UsersDatabaseManager;
import app.storage.model.UserProfile;
import app.types.EventType;
import app.ui.BackPressListener;
import app.ui.BaseActivity;
import app.ui.ChooseImageListener;
import app.ui.PinSwitchListener;
import app.ui.action.AppUtils;

/**
 * Gerencia o perfil do usuario (nome, e-mail e foto do cabecalho do menu) e a senha (PIN) de acesso.
 */
public class GerenciarConta extends BaseActivity implements View.OnClickListener {

    public static final int SELECIONAR_FOTO = 1000;
    public static final int REGISTRAR_PIN_ACTIVITY = 11;

    public GerenciarConta activity;
    public boolean selectingImage = false;
    public CompoundButton pinSwitch;
    public EditText edtNome, edtEmail;
    public ImageView imgFoto;
    public UserProfile profile;
    public String photoPath;
    public LockManager lockManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.ac_gerenciar_conta);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BackPressListener(this));

        edtNome = findViewById(R.id.edtNomePerfil);
        edtEmail = findViewById(R.id.edtEmailPerfil);
        imgFoto = findViewById(R.id.imgFotoPerfil);
        pinSwitch = findViewById(R.id.pinSwitch);
        Button btnSalvar = findViewById(R.id.btnSalvarPerfil);

        //o perfil mostrado no cabecalho do menu e o primeiro usuario
        UsersDatabaseManager usersDB = UsersDatabaseManager.getInstance(getApplicationContext());
        usersDB.initDao();
        List<UserProfile> users = usersDB.userDao.listUsers();
        usersDB.helper.close();
        profile = users.isEmpty() ? new UserProfile() : users.get(0);
        photoPath = profile.photoPath;
        edtNome.setText(profile.name);
        edtEmail.setText(profile.email);
        showPhoto();

        imgFoto.setOnClickListener(new ChooseImageListener(this));
        lockManager = LockManager.getInstance();
        pinSwitch.setChecked(isPinSet());
        pinSwitch.setOnClickListener(new PinSwitchListener(this, lockManager));
        btnSalvar.setOnClickListener(this);
    }

    public boolean isPinSet() {
        return lockManager.getAppLock() != null && lockManager.getAppLock().isPasscodeSet();
    }

    public void showPhoto() {
        Bitmap photo = AppUtils.isBlank(photoPath) ? null : profile.loadPhoto(photoPath);
        imgFoto.setImageBitmap(photo);
    }

    @Override
    public void onClick(View v) {
        //salva o perfil e avisa o menu (MainActivity) da alteracao
        profile.name = edtNome.getText().toString();
        profile.email = edtEmail.getText().toString();
        profile.photoPath = photoPath == null ? "" : photoPath;
        UsersDatabaseManager usersDB = UsersDatabaseManager.getInstance(getApplicationContext());
        usersDB.initDao();
        profile = usersDB.userDao.saveUser(profile);
        usersDB.helper.close();
        EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_PROFILE,
                profile.photoPath + "|" + profile.name + "|" + profile.email));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECIONAR_FOTO) selectingImage = false;
        if (requestCode == SELECIONAR_FOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File photo = copyPhoto(data.getData());
            if (photo != null) {
                photoPath = photo.getAbsolutePath();
                showPhoto();
            }
        } else if (requestCode == REGISTRAR_PIN_ACTIVITY) {
            pinSwitch.setChecked(isPinSet());
        }
    }

    /** Copia a imagem escolhida para a pasta do app: o perfil guarda o caminho de um arquivo. */
    public File copyPhoto(Uri uri) {
        File photo = new File(getFilesDir(), "perfil_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return photo;
        } catch (Exception e) {
            AppUtils.showSnackbar(this, R.string.erro);
            return null;
        }
    }
}
