package app.scanner;

public abstract class ScannerProvider extends A2.a_2 {

    public static ScannerProvider create(){
        return null;
    }
}
