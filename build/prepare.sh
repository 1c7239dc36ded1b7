#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs listed in target/aars.txt (classes into
# target/classes, test-only ones into target/test-classes), patches the aapt2-only forms in their
# resources that Debian's aapt rejects, compiles all resources into R and target/resources.ap_,
# and builds the speex JNI library into target/native. $1 is the JDK home.
set -e
t=target; mkdir -p $t/aar $t/gen $t/native $t/test-classes
res=(); pk=()
for a in $(tr ':' ' ' < $t/aars.txt); do
  d=$t/aar/$(basename $a .aar); out=$t/classes
  case $a in */androidx/test/*) out=$t/test-classes ;; esac
  unzip -qo $a -d $d; unzip -qo $d/classes.jar -d $out
  [ -s $d/R.txt ] || continue
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  [ -d $d/res ] || continue
  find $d/res -path '*/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)" ?\/>/<item type="id" name="\1"\/>/g;
    s/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g; s/<attr (name="android:[^"]*") format="[^"]*"/<attr \1/g' {} +
  find $d/res -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages $(IFS=:; echo "${pk[*]}") -J $t/gen -F $t/resources.ap_
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" stubs/speex_jni.c -lspeex -o $t/native/libspeex.so
