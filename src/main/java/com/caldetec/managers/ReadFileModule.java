package com.caldetec.managers;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class ReadFileModule {
    /**
     * Stays null when path is null or the type is not Internal, Local or Absolute; readFile then
     * returns null.
     */
    FileHandle fileHandle;

    /**
     * Always resolves path as an internal file.
     */
    public ReadFileModule(String path) {
        if(path != null){
            FileHandle fileHandle = Gdx.files.internal(path);
            this.fileHandle = fileHandle;
        }
    }

    public ReadFileModule(String path, Files.FileType fileType) {
        if(path != null){
            if(fileType == Files.FileType.Internal) {
                FileHandle fileHandle = Gdx.files.internal(path);
                this.fileHandle = fileHandle;
            }else if(fileType == Files.FileType.Local) {
                FileHandle fileHandle = Gdx.files.local(path);
                this.fileHandle = fileHandle;
            }else if(fileType == Files.FileType.Absolute) {
                FileHandle fileHandle = Gdx.files.absolute(path);
                this.fileHandle = fileHandle;
            }
        }
    }

    public String readFile() {
        if (fileHandle !=null ){
            return fileHandle.readString();
        }
        return null;
    }

}
