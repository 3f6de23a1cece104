package evdetro.evdetro;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int i=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int jup_logo_xvid=0x7f040000;
        public static final int rp1=0x7f040001;
        public static final int rp10=0x7f040002;
        public static final int rp11=0x7f040003;
        public static final int rp12=0x7f040004;
        public static final int rp13=0x7f040005;
        public static final int rp14=0x7f040006;
        public static final int rp15=0x7f040007;
        public static final int rp16=0x7f040008;
        public static final int rp17=0x7f040009;
        public static final int rp18=0x7f04000a;
        public static final int rp19=0x7f04000b;
        public static final int rp2=0x7f04000c;
        public static final int rp20=0x7f04000d;
        public static final int rp21=0x7f04000e;
        public static final int rp22=0x7f04000f;
        public static final int rp23=0x7f040010;
        public static final int rp24=0x7f040011;
        public static final int rp25=0x7f040012;
        public static final int rp26=0x7f040013;
        public static final int rp27=0x7f040014;
        public static final int rp28=0x7f040015;
        public static final int rp29=0x7f040016;
        public static final int rp3=0x7f040017;
        public static final int rp31=0x7f040018;
        public static final int rp32=0x7f040019;
        public static final int rp33=0x7f04001a;
        public static final int rp34=0x7f04001b;
        public static final int rp35=0x7f04001c;
        public static final int rp36=0x7f04001d;
        public static final int rp37=0x7f04001e;
        public static final int rp38=0x7f04001f;
        public static final int rp39=0x7f040020;
        public static final int rp4=0x7f040021;
        public static final int rp40=0x7f040022;
        public static final int rp41=0x7f040023;
        public static final int rp43=0x7f040024;
        public static final int rp44=0x7f040025;
        public static final int rp45=0x7f040026;
        public static final int rp46=0x7f040027;
        public static final int rp47=0x7f040028;
        public static final int rp48=0x7f040029;
        public static final int rp49=0x7f04002a;
        public static final int rp5=0x7f04002b;
        public static final int rp51=0x7f04002c;
        public static final int rp52=0x7f04002d;
        public static final int rp53=0x7f04002e;
        public static final int rp54=0x7f04002f;
        public static final int rp55=0x7f040030;
        public static final int rp7=0x7f040031;
        public static final int rp8=0x7f040032;
        public static final int rp9=0x7f040033;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
