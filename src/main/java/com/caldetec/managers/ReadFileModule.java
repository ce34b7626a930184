/*
 * Wraps one file handle and reads the whole file as a string. A null path, or a file type other
 * than internal, local or absolute, leaves the handle null, and readFile then returns null.
 */
package com.caldetec.managers;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class ReadFileModule {
    FileHandle fileHandle;

    /**
     * The single-argument form always resolves the path as an internal file.
     */
    public ReadFileModule(String path) {
        if(path != null){
            this.fileHandle = Gdx.files.internal(path);
        }
    }

    public ReadFileModule(String path, Files.FileType fileType) {
        if(path != null){
            if(fileType == Files.FileType.Internal) {
                this.fileHandle = Gdx.files.internal(path);
            }else if(fileType == Files.FileType.Local) {
                this.fileHandle = Gdx.files.local(path);
            }else if(fileType == Files.FileType.Absolute) {
                this.fileHandle = Gdx.files.absolute(path);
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
